package com.welnofen.i4ptv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Opens the app's store page and never prompts again. The context must be a first_java.
 */
final class RateYesListener implements DialogInterface.OnClickListener {
    final SharedPreferences.Editor editor;
    final Context context;

    RateYesListener(SharedPreferences.Editor editor, Context con) {
        this.editor = editor;
        this.context = con;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        ((first_java) context).Rate(null);
    }
}
