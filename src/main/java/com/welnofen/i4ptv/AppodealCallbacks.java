package com.welnofen.i4ptv;

import android.app.Activity;
import android.content.Intent;

import com.appodeal.ads.InterstitialCallbacks;

/**
 * An Appodeal interstitial closed: the splash goes on to the main screen, the main screen to the
 * list screen.
 */
final class AppodealCallbacks implements InterstitialCallbacks {
    final Activity activity;
    final Class<?> next;

    AppodealCallbacks(splash activity) {
        this.activity = activity;
        this.next = first_java.class;
    }

    AppodealCallbacks(first_java activity) {
        this.activity = activity;
        this.next = recycleview.class;
    }

    @Override
    public void onInterstitialClosed() {
        activity.startActivity(new Intent(activity, next));
        if (activity instanceof splash) {
            activity.finish();
        }
    }
}
