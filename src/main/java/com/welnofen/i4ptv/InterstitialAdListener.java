package com.welnofen.i4ptv;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * The main screen's AdMob interstitial closed: on to the list screen.
 */
final class InterstitialAdListener extends AdListener {
    final first_java activity;

    InterstitialAdListener(first_java activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.startActivity(new Intent(activity, recycleview.class));
    }
}
