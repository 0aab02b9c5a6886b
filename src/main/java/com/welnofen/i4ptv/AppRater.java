/*
 * Shows the app's exit confirmation and decides when to ask the user for a rating. checkRatePrompt
 * counts launches and stores the first launch time in the "apprater" preferences. Once both limits
 * are met, it opens the rating dialog. That dialog's button listeners get the same editor, so the
 * user's choice is written to the same store.
 */
package com.welnofen.i4ptv;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;

public class AppRater {

    public static void showExitDialog(Context con) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);

        builder.setTitle("Are you sure to Exit ?");

        builder.setPositiveButton("Yes", new ExitConfirmListener(con));
        builder.setCancelable(true);

        builder.setNegativeButton("No", new DismissClickListener());
        builder.show();
    }

    /**
     * Runs once per launch, and counts nothing once "dontshowagain" is set. With 6 launches and 3
     * days, the dialog appears on the sixth launch if at least 259,200,000 ms have passed since
     * the stored first launch. It then appears on every later launch until a button changes the
     * stored state.
     */
    public static void checkRatePrompt(Context con) {
        final long days_to_wait = 3;
        final long launches = 6;
        SharedPreferences prefs = con.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("dontshowagain", false)) {

            SharedPreferences.Editor editor = prefs.edit();

            // Increment launch counter
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            // Get date of first launch
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            // Zero means no first launch is stored, either on a fresh install or after Remind me
            // Later wrote 0, so the current time starts the waiting period.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            if (launch_count >= launches
                    && (System.currentTimeMillis() >= date_firstLaunch + (days_to_wait * DateUtils.DAY_IN_MILLIS))) {
                showRateDialog(con, prefs, editor);
            }

            // apply runs after the dialog is shown but before any button is pressed, so the
            // counter and date are saved even if the dialog is ignored.
            editor.apply();
        }
    }

    private static void showRateDialog(final Context con, final SharedPreferences prefs, final SharedPreferences.Editor editor) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(con);
        builder.setTitle("Rate Arabic IPTV");

        builder.setMessage("If you enjoy using Arabic IPTV, please take a moment to rate it. Thanks for your support!");
        builder.setCancelable(true).setPositiveButton("Rate",
                new RateYesListener(editor, con)

        ).setNegativeButton("Remind me Later",
                new RemindLaterListener(editor)

        )
                .setNeutralButton("No.",
                        new DontShowAgainListener(editor)

                );

        android.app.AlertDialog alert = builder.create();

        alert.show();
    }

}
