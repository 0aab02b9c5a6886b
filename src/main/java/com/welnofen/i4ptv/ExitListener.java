package com.welnofen.i4ptv;

import android.content.DialogInterface;

/**
 * Leaves the splash, which ends the process when it stops (canExit).
 */
final class ExitListener implements DialogInterface.OnClickListener {
    final splash activity;

    ExitListener(splash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
