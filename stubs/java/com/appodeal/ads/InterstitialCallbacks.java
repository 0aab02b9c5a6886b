/* Stand-in for the Appodeal SDK, which no registry serves here: what an interstitial reports to the app. */
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialClosed();
}
