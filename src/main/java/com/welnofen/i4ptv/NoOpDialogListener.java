/*
 * Dialog button handler whose click does nothing itself, so pressing its button only triggers the
 * standard AlertDialog dismissal of the dialog it belongs to.
 */
package com.welnofen.i4ptv;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final StartClickListener owner;

    NoOpDialogListener(StartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
