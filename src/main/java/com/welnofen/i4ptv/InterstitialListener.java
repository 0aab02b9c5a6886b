/*
 * Moves from the splash to the main screen in an order that keeps the process alive.
 */
package com.welnofen.i4ptv;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * The splash's AdMob interstitial closed: on to the main screen.
 */
final class InterstitialListener extends AdListener {
    final splash activity;

    InterstitialListener(splash activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Cleared before finish(), because the splash ends the process when it stops with canExit
        // still set.
        activity.canExit = false;
        activity.startActivity(new Intent(activity, first_java.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        activity.finish();
    }
}
