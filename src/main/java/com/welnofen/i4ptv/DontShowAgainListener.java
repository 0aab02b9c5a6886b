/*
 * Handles the rating dialog's No button by setting "dontshowagain" and committing synchronously,
 * so checkRatePrompt stops counting and prompting; with a null editor it only dismisses.
 */
package com.welnofen.i4ptv;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DontShowAgainListener implements DialogInterface.OnClickListener {
    final SharedPreferences.Editor editor;

    DontShowAgainListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
