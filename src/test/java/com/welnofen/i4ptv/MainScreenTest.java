/*
 * Tests the main screen, first_java, with RemoteConfig fields set by hand as the splash would have
 * loaded them, so no server runs. Each test builds the activity, presses a button or answers a
 * dialog, then checks the started Intent, a toast, the dialog message or the rate preferences.
 * Config texts carry a literal backslash-n, which the screen must turn into the platform line
 * separator held in NEW_LINE.
 */
package com.welnofen.i4ptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {
    static final String NEW_LINE = System.getProperty("line.separator");

    /**
     * What the splash would have loaded.
     */
    @Before
    public void config() {
        RemoteConfig.appEnabled = true;
        // The Java literal is a backslash followed by n, two characters, as the server's JSON text
        // would deliver them.
        RemoteConfig.disclaimer = "Links only.\\nNo streams here.";
        RemoteConfig.premiumEnabled = "false";
        RemoteConfig.premiumLink = "https://example.com/premium";
        RemoteConfig.premiumMessage = "Go premium?";
        RemoteConfig.useAppodeal = "false";
        RemoteConfig.interstitialEnabled = "false";
        RemoteConfig.interstitialAdUnitId = "main-interstitial";
        RemoteConfig.bannerAdUnitId = "banner";
        RemoteConfig.downloadTarget = "https://example.com/download";
        RemoteConfig.howToUseLink = "https://example.com/how-to-use";
    }

    static first_java mainScreen() {
        return Robolectric.buildActivity(first_java.class).setup().get();
    }

    /**
     * Idling after the click runs what it posted, so its dialog, toast or started Intent is ready
     * to check.
     */
    static void press(first_java activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    @Test
    public void showsDisclaimerAndBannerAndAsksBeforeExit() {
        first_java activity = mainScreen();
        // On a normal launch the latest dialog is the disclaimer with its escaped break made real,
        // and the banner layout holds one view.
        assertEquals("Links only." + NEW_LINE + "No streams here.", message(dialog()));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bannerLayout)).getChildCount());
        assertEquals(View.INVISIBLE, activity.statusText.getVisibility());

        // Back asks first: the negative button keeps the screen, and the positive one finishes it
        // and ends the process, which endsApp catches.
        activity.onBackPressed();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(endsApp(() -> click(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disabledAppOrUnsupportedDeviceGetsOnlyTheBlockingDialog() {
        // A disabled app, and then an emulator fingerprint, each get only the exit_reason dialog
        // with downloadButton never set, and answering it ends the process.
        RemoteConfig.appEnabled = false;
        first_java disabled = mainScreen();
        assertEquals(disabled.getString(R.string.exit_reason), message(dialog()));
        assertNull(disabled.downloadButton);
        assertTrue(endsApp(() -> click(DialogInterface.BUTTON_NEGATIVE)));

        RemoteConfig.appEnabled = true;
        // A fingerprint starting with generic is one that DeviceChecks treats as unsupported.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:14/UE1A/1:userdebug/dev-keys");
        first_java unsupported = mainScreen();
        assertEquals(unsupported.getString(R.string.exit_reason), message(dialog()));
        assertNull(unsupported.downloadButton);
        assertTrue(endsApp(() -> click(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(unsupported.isFinishing());
    }

    @Test
    public void startWithoutPremiumShowsTheDefinition() {
        press(mainScreen(), R.id.start);

        // Without premium, Start opens iptv_definition, whose text must show real line breaks and
        // no literal backslash-n.
        Intent intent = nextStarted();
        assertEquals(iptv_definition.class.getName(), intent.getComponent().getClassName());
        String text = Robolectric.buildActivity(iptv_definition.class, intent).setup().get()
                .definitionView.getText().toString();
        assertTrue(text.contains(NEW_LINE));
        assertFalse(text.contains("\\n"));
    }

    @Test
    public void startWithPremiumAndPlayerGoesThroughAnInterstitialToTheList() throws Exception {
        // Premium with the player installed goes through an interstitial to the list: adShown is
        // set, and with interstitialEnabled true Start still ends on the list.
        RemoteConfig.premiumEnabled = "true";
        install("co.wuffy.player");
        first_java activity = mainScreen();

        press(activity, R.id.start);
        assertTrue(first_java.adShown);
        assertEquals(recycleview.class.getName(), nextStarted().getComponent().getClassName());

        RemoteConfig.interstitialEnabled = "true";
        press(activity, R.id.start);
        assertEquals(recycleview.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void startWithPremiumWithoutPlayerOffersItsStorePage() {
        RemoteConfig.premiumEnabled = "true";
        press(mainScreen(), R.id.start);

        // Without the player, Start shows a dialog whose positive button opens the player's store
        // page.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=co.wuffy.player", nextStarted().getDataString());
    }

    @Test
    public void downloadLaunchesAnAppOrItsStorePageOpensALinkOrShowsText() throws Exception {
        // The ids and actions pair up as these tests press them: rateButton runs download,
        // premiumButton rate, downloadButton premium. downloadTarget is opened as a URL, else
        // taken as a package (store page before install, launch after), else shown as a toast with
        // its break made real.
        first_java activity = mainScreen();
        press(activity, R.id.rateButton);
        assertEquals("https://example.com/download", nextStarted().getDataString());

        RemoteConfig.downloadTarget = "com.example.tvapp";
        press(activity, R.id.rateButton);
        assertEquals("market://details?id=com.example.tvapp", nextStarted().getDataString());
        install("com.example.tvapp");
        press(activity, R.id.rateButton);
        assertEquals("com.example.tvapp", nextStarted().getComponent().getPackageName());

        RemoteConfig.downloadTarget = "Soon.\\nStay tuned";
        press(activity, R.id.rateButton);
        assertEquals("Soon." + NEW_LINE + "Stay tuned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        // Rate opens the store page of this app's own package.
        press(mainScreen(), R.id.premiumButton);
        assertEquals("market://details?id=com.welnofen.i4ptv", nextStarted().getDataString());
    }

    @Test
    public void shareOffersTheAppsSubjectAndText() {
        first_java activity = mainScreen();
        press(activity, R.id.shareButtonAlt);

        // Share starts a chooser wrapping an Intent with the app's subject and text strings.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.shared_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.shared_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void howToUseWithoutPremiumOpensTheVideo() {
        // Without premium, the button opens a fixed video link, not howToUseLink.
        press(mainScreen(), R.id.howToUseButton);
        assertEquals("https://youtu.be/9yPIfpmX-8U", nextStarted().getDataString());
    }

    @Test
    public void howToUseWithPremiumOpensItsLinkShowsItsTextOrDoesNothingWhenUnset() {
        RemoteConfig.premiumEnabled = "true";
        first_java activity = mainScreen();
        // With premium, howToUseLink opens as a link if it is one and shows as a toast otherwise.
        press(activity, R.id.howToUseButton);
        assertEquals("https://example.com/how-to-use", nextStarted().getDataString());

        RemoteConfig.howToUseLink = "Ask in the group";
        press(activity, R.id.howToUseButton);
        assertEquals("Ask in the group", ShadowToast.getTextOfLatestToast());

        // The text "null" counts as unset: no Intent starts, and the toast count stays at the one
        // toast shown before.
        RemoteConfig.howToUseLink = "null";
        press(activity, R.id.howToUseButton);
        assertNull(nextStarted());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void premiumConfirmsItsLinkOrShowsItsText() {
        // Premium first asks with premiumMessage, and the positive button opens premiumLink; a
        // premiumLink that is not a link is shown as a toast.
        press(mainScreen(), R.id.downloadButton);
        assertEquals("Go premium?", message(dialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.com/premium", nextStarted().getDataString());

        RemoteConfig.premiumLink = "Premium comes soon";
        press(mainScreen(), R.id.downloadButton);
        assertEquals("Premium comes soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoOpensTheCastScreenAndItsPlugins() {
        RemoteConfig.premiumEnabled = "true";
        // With premium on, info opens the cast screen, whose plugins view opens a fixed plugins
        // page.
        press(mainScreen(), R.id.info);

        Intent intent = nextStarted();
        assertEquals(cast.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(cast.class, intent).setup().get().findViewById(R.id.plugins).performClick();
        assertEquals("http://xmtvplayer.com/plugins", nextStarted().getDataString());
    }

    @Test
    public void ratePromptComesAfterSixLaunchesAndThreeDaysAndRateNeverAsksAgain() {
        // A first-launch date 1 ms after the epoch is far more than three days ago, so only the
        // count gates the prompt: launches 1 to 5 show no rate dialog and the sixth does.
        rater().edit().putLong("date_firstlaunch", 1).commit();
        for (int launch = 1; launch <= 5; launch++) {
            mainScreen();
            assertFalse(message(dialog()).contains("rate"));
        }
        mainScreen();
        assertTrue(message(dialog()).contains("rate"));
        // The positive answer opens the app's store page and stores dontshowagain, as
        // RateYesListener does.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.welnofen.i4ptv", nextStarted().getDataString());
        assertTrue(rater().getBoolean("dontshowagain", false));
    }

    @Test
    public void ratePromptRemindLaterWaitsAgainAndNoNeverAsksAgain() {
        rater().edit().putLong("launch_count", 6).putLong("date_firstlaunch", 1).commit();
        mainScreen();
        // The negative answer resets date_firstlaunch to 0, so the next launch shows no prompt
        // though the count is past six.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, rater().getLong("date_firstlaunch", -1));
        mainScreen();
        assertFalse(message(dialog()).contains("rate"));

        // Restoring the old date brings the prompt back; the neutral answer stores dontshowagain.
        rater().edit().putLong("date_firstlaunch", 1).commit();
        mainScreen();
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(rater().getBoolean("dontshowagain", false));
        mainScreen();
        // The count ends at 9 after four launches from the seeded 6, so one of these launches is
        // not counted.
        assertEquals(9, rater().getLong("launch_count", 0));
    }
}
