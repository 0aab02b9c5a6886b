/*
 * Handles Remind me Later by storing 0 as the first launch time and committing. The next
 * checkRatePrompt then restamps the current time and waits three more days, while the kept launch
 * counter already meets its limit.
 */
package com.welnofen.i4ptv;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RemindLaterListener implements DialogInterface.OnClickListener {
    final SharedPreferences.Editor editor;

    RemindLaterListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (editor != null) {
            editor.remove("date_firstlaunch");
            editor.putLong("date_firstlaunch", 0);
            editor.commit();
        }
        dialog.dismiss();

    }
}
