/*
 * Holds the app's remote settings in static fields that screens read directly. load runs LoadTask:
 * the fetch happens off the main thread, then onPostExecute parses the JSON, overwrites all the
 * fields together with splash's two player fields, and calls the check listener before the load
 * listener. A failed fetch, or a body that is not a JSON object, changes nothing and calls no
 * listener. fetch is also used by the list screen.
 */
package com.welnofen.i4ptv;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The config that the app loads from its config server. The fields keep their values until a load
 * succeeds; string fields are never null.
 */
public class RemoteConfig {

    public interface ConfigLoadListener {
        void onConfigLoaded(String s);
    }

    public interface ConfigCheckListener {
        void onConfigChecked(String s);
    }

    public static boolean appEnabled;
    public static String disclaimer = "", premiumEnabled = "", premiumLink = "", premiumMessage = "",
            downloadTarget = "", howToUseLink = "", useAppodeal = "", interstitialEnabled = "",
            interstitialUnitId = "", interstitialAdUnitId = "", bannerAdUnitId = "", forceUpdate = "",
            updateBaseUrl = "", apkFileName = "";

    private final ConfigLoadListener loadListener;
    private final ConfigCheckListener checkListener;

    /**
     * The context is not kept; load takes its own.
     */
    public RemoteConfig(Context context, ConfigLoadListener loadListener, ConfigCheckListener checkListener) {
        this.loadListener = loadListener;
        this.checkListener = checkListener;
    }

    /**
     * Fetches the config in the background; on the main thread, sets the fields and tells both
     * listeners. A failed load tells nobody.
     */
    public void load(Context context) {
        // The server address and key come from the bundled settings, under names held as string
        // resources, so ConfigHelper.init must have run first.
        new LoadTask().execute(ConfigHelper.read(context.getString(R.string.server)),
                ConfigHelper.read(context.getString(R.string.keymsg)));
    }

    /**
     * The body of serverUrl + name, asked for with the server's key.
     */
    static String fetch(String serverUrl, String name, String key) throws IOException {
        // name is appended straight after serverUrl, so serverUrl must end with a slash, as in
        // .../api/ plus config giving .../api/config; the key is URL-encoded, so a key "a b" is
        // sent as ?key=a+b.
        URL url = new URL(serverUrl + name + "?key=" + URLEncoder.encode(key, "UTF-8"));
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Collects the body in 4096-byte chunks and decodes it only at the end, so a UTF-8
            // character split between two chunks still decodes.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            return body.toString("UTF-8");
        }
    }

    private class LoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... server) {
            try {
                return fetch(server[0], "config", server[1]);
            } catch (IOException e) {
                Log.i("json", "Config not loaded : " + e.getMessage());
                // null tells onPostExecute to keep the old values.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String text) {
            if (text == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(text);
                // The opt getters do not throw: a missing key gives false or an empty string,
                // which keeps the string fields non-null.
                appEnabled = json.optBoolean("appEnabled");
                disclaimer = json.optString("disclaimer");
                premiumEnabled = json.optString("premiumEnabled");
                premiumLink = json.optString("premiumLink");
                premiumMessage = json.optString("premiumMessage");
                downloadTarget = json.optString("downloadTarget");
                howToUseLink = json.optString("howToUseLink");
                useAppodeal = json.optString("useAppodeal");
                interstitialEnabled = json.optString("interstitialEnabled");
                interstitialUnitId = json.optString("interstitialUnitId");
                interstitialAdUnitId = json.optString("interstitialAdUnitId");
                bannerAdUnitId = json.optString("bannerAdUnitId");
                forceUpdate = json.optString("forceUpdate");
                updateBaseUrl = json.optString("updateBaseUrl");
                apkFileName = json.optString("apkFileName");
                splash.playerPackage = json.optString("playerPackage");
                splash.playerActivity = json.optString("playerActivity");
            } catch (JSONException e) {
                Log.i("json", "Config not read : " + e.getMessage());
                return;
            }
            // Both listeners get the raw text only after every field is set, so they can read the
            // new values.
            checkListener.onConfigChecked(text);
            loadListener.onConfigLoaded(text);
        }
    }
}
