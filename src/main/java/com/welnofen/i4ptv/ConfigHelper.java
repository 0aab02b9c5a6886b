/*
 * Loads the bundled config.properties into one shared Properties table and answers lookups from
 * it; init must run before read, or every lookup returns null.
 */
package com.welnofen.i4ptv;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, a properties file shipped in its assets.
 */
public class ConfigHelper {
    private static final Properties settings = new Properties();

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open("config.properties")) {
            settings.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is only logged and leaves the table empty.
            Log.i("update_statut", "Settings not read : " + e.getMessage());
        }
    }

    public static String read(String name) {
        return settings.getProperty(name);
    }
}
