/* Stand-in for the AdMob SDK, which no registry serves here: the banner sizes the app asks for. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
