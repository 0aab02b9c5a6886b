/*
 * Tests drive the splash activity under Robolectric against sample data served before each test,
 * using helpers inherited from AppTestBase. Each test builds the activity, waits for it to move on
 * or to show a dialog, and then checks what it started or asked for. The update tests change the
 * served config, press the dialog's positive button, and check the install intent, the downloaded
 * bytes, the closed progress dialog or the permission request.
 */
package com.welnofen.i4ptv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

public class SplashTest extends AppTestBase {

    /**
     * Runs before every test, so each splash start finds the sample config and files being served.
     */
    @Before
    public void serve() throws Exception {
        serveSampleData();
    }

    @Test
    public void loadsConfigAndGoesOnToMainScreen() throws Exception {
        splash activity = Robolectric.buildActivity(splash.class).setup().get();
        // Waiting for isFinishing lets the background load complete before the static fields and
        // the started intent are checked.
        waitUntil(Duration.ofMillis(500), activity::isFinishing);

        assertEquals(first_java.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(activity.canExit);
        // These values come from the served sample config and are read back from static fields.
        assertEquals("https://example.com/premium", RemoteConfig.premiumLink);
        assertEquals("co.wuffy.player", splash.playerPackage);
        assertEquals("sample-key-4711", splash.serverKey);
    }

    @Test
    public void stoppedBeforeItGoesOnEndsTheApp() {
        ActivityController<splash> controller = Robolectric.buildActivity(splash.class).setup();
        // Pausing and stopping the activity before it moves on must end the app, and endsApp
        // reports whether that happened.
        assertTrue(endsApp(() -> controller.pause().stop()));
    }

    @Test
    public void updateDownloadsTheServersFileAndStartsItsInstall() throws Exception {
        // With this setting on, the splash is expected to show its update dialog within 500 ms.
        setConfig("interstitialEnabled", "true");
        // Both storage permissions are granted so that the click downloads the file instead of
        // requesting permission, unlike the last test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(splash.class).setup();
        waitUntil(Duration.ofMillis(500), () -> dialog() != null);

        click(DialogInterface.BUTTON_POSITIVE);
        waitUntil(Duration.ZERO, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent names the file through the content provider, while the bytes on
        // storage must equal the served file exactly.
        assertEquals("content://com.welnofen.i4ptv.fileProvider/download/update.apk", install.getDataString());
        Path file = Environment.getExternalStorageDirectory().toPath().resolve("download/update.apk");
        assertArrayEquals(Files.readAllBytes(SAMPLE.resolve("files/update.apk")), Files.readAllBytes(file));
    }

    @Test
    public void failedUpdateDownloadClosesItsProgress() throws Exception {
        setConfig("interstitialEnabled", "true");
        // No file of this name is among the sample files, so the download request gets a 404.
        setConfig("apkFileName", "missing.apk");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(splash.class).setup();
        waitUntil(Duration.ofMillis(500), () -> dialog() != null);

        click(DialogInterface.BUTTON_POSITIVE);
        Dialog progress = dialog();
        assertTrue(progress instanceof ProgressDialog);
        waitUntil(Duration.ZERO, () -> !progress.isShowing());

        assertNull(nextStarted());
    }

    @Test
    public void updateWithoutStoragePermissionAsksForIt() throws Exception {
        setConfig("interstitialEnabled", "true");
        splash activity = Robolectric.buildActivity(splash.class).setup().get();
        waitUntil(Duration.ofMillis(500), () -> dialog() != null);
        // Kept so the test can check that the dialog shown after the click is a different one.
        Dialog update = dialog();

        click(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotSame(update, dialog());
        assertTrue(dialog().isShowing());
    }
}
