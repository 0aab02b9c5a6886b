/*
 * Gives each test the same surroundings. serveSampleData starts the config server on a temp
 * directory on its first call and refreshes that directory from the sample files on every call.
 * setConfig edits the served config.json, and the other helpers drive Robolectric's main looper,
 * dialogs, package manager and queue of started activities. Because data is static, later calls
 * reuse the same server and directory, so calling serveSampleData first undoes earlier setConfig
 * edits.
 */
package com.welnofen.i4ptv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import configserver.ConfigServer;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * What the tests share: the config server stand-in at the address of the app's settings, and the
 * host's part (the main looper, dialogs, started activities, the end of the process).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final Path SAMPLE = Paths.get("stubs/server/data");
    /**
     * null until the first serveSampleData call; setConfig needs it set.
     */
    static Path data;

    /**
     * Serves a fresh copy of the sample data, which a test may change with setConfig.
     */
    static void serveSampleData() throws IOException {
        if (data == null) {
            Path copy = Files.createTempDirectory("config-server");
            ConfigServer.start(Paths.get("src/main/assets/config.properties"), copy);
            data = copy;
        }
        // Files.walk lists a directory before its contents, so each directory is created before
        // files are copied into it; for example, stubs/server/data/config.json lands at
        // data/config.json.
        try (Stream<Path> files = Files.walk(SAMPLE)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = data.resolve(SAMPLE.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    // REPLACE_EXISTING restores files a test changed, but files added under data
                    // stay.
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void setConfig(String name, Object value) throws Exception {
        Path file = data.resolve("config.json");
        // Rewrites the whole file with one key changed or added, e.g. setConfig("appEnabled",
        // false).
        JSONObject config = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        Files.write(file, config.put(name, value).toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the main looper, moving its clock on by step each round, while background work goes on.
     */
    static void waitUntil(Duration step, BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms real sleep plus one looper step, about 5 seconds of wall
        // time; after that the assert fails the test instead of letting it hang.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent nextStarted() {
        // Pops the next Intent the app asked to start, or null when none is queued; each call
        // consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Installs an app with a launcher activity.
     */
    static void install(String packageName) throws Exception {
        // Makes the package known to the package manager with a MAIN/LAUNCHER activity, e.g.
        // com.example.tvapp gets com.example.tvapp.Main.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void click(int which) {
        Dialog dialog = dialog();
        // The shown dialog may be an AppCompat or a platform AlertDialog, which share no type, so
        // each is cast on its own.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idling runs whatever the button posted before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the action and tells whether it ended the process, which it is kept from doing.
     */
    @SuppressWarnings("removal")
    static boolean endsApp(Runnable action) {
        // Swaps in a security manager only for the action: both permission checks allow everything
        // and checkExit throws, so System.exit becomes a SecurityException caught below; finally
        // restores the previous manager even when other exceptions escape.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
