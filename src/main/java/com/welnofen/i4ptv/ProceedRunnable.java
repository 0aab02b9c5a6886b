package com.welnofen.i4ptv;

/**
 * Leaves the splash: through an Appodeal interstitial when "interstitialEnabled" is "true", else
 * through the AdMob one.
 */
final class ProceedRunnable implements Runnable {
    final splash activity;

    ProceedRunnable(splash activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (RemoteConfig.interstitialEnabled.equals("true")) {
            activity.registerInterstitialCallbacks();
            activity.showInterstitial();
        } else {
            activity.showAdOrStart();
        }
    }
}
