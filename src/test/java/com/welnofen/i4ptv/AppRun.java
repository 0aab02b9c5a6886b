/*
 * Walks the app screen by screen: each Intent that the previous screen started is built into the
 * next activity, whose views and open dialogs are printed and drawn. The walk ends when no
 * activity starts within the polling window, or when the started one belongs to another package.
 */
package com.welnofen.i4ptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The README's start command, not one of the tests: starts the launcher, splash, as Android would,
 * against the config server stand-in running on this machine, then each activity of the app that
 * it starts in turn; prints what each screen shows and draws it to target/(screen).png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), splash.class);
        while (next != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Four seconds of main-looper time let posted and delayed work run before the screen
            // is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            show(activity);
            next = null;
            // Up to 60 rounds, each sleeping 20 ms of real time for background threads and moving
            // the looper clock 500 ms, give a screen about 30 simulated seconds to start the next
            // one.
            for (int i = 0; i < 60 && next == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = nextStarted();
            }
            // An activity of another package is not part of this app, so it is only printed.
            if (next != null && !getClass().getPackage().getName().equals(next.getComponent().getPackageName())) {
                System.out.println("handed on to: " + next);
                next = null;
            }
        }
    }

    /**
     * Draws the screen and then each dialog still showing; dismissing each one keeps it from being
     * captured again on a later screen.
     */
    static void show(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + name);
        print(activity.getWindow().getDecorView());
        draw(activity.getWindow().getDecorView(), name);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("-- dialog");
                print(dialog.getWindow().getDecorView());
                draw(dialog.getWindow().getDecorView(), name + "-dialog");
                dialog.dismiss();
            }
        }
    }

    static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree from the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void draw(View view, String name) throws IOException {
        // Uses the view's laid-out size, so the view must already be measured and laid out, and
        // target must exist for the file to be written.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = Files.newOutputStream(Paths.get("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (drawn to target/" + name + ".png)");
    }
}
