/* Stand-in for the AdMob SDK, which no registry serves here: what an ad reports to the app. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
