package com.welnofen.i4ptv;

import android.content.Context;
import android.os.Build;

/**
 * A device is supported unless it reports itself an emulator in the Build values of the emulator
 * images.
 */
public class DeviceChecks {

    public static boolean isSupported(Context context) {
        return !(Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu"));
    }
}
