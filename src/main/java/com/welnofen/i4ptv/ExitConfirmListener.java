/*
 * Ends the app from a dialog button: it finishes the held context, which must be a first_java,
 * then exits the process.
 */
package com.welnofen.i4ptv;

import android.content.Context;
import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final Context context;

    ExitConfirmListener(Context con) {
        this.context = con;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((first_java) context).finish();
        System.exit(0);
    }
}
