/*
 * Dialog button that opens a fixed player package's store page, starting the Intent from the
 * activity of the StartClickListener that created it.
 */
package com.welnofen.i4ptv;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallWuffyListener implements DialogInterface.OnClickListener {
    final StartClickListener owner;

    InstallWuffyListener(StartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=co.wuffy.player")));
    }
}
