/* Stand-in for the Appodeal SDK, which no registry serves here. The app never initialises it, so
 * nothing is ever loaded and show does nothing; the callbacks are kept. */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER_BOTTOM = 2;
    static InterstitialCallbacks interstitialCallbacks;

    public static boolean isLoaded(int adType) {
        return false;
    }

    public static boolean show(Activity activity, int adType) {
        return false;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }
}
