package com.welnofen.i4ptv;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the external player that the config names.
 */
final class LinkDialogYesListener implements DialogInterface.OnClickListener {
    final LinkListAdapter adapter;

    LinkDialogYesListener(LinkListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + splash.playerPackage)));
    }
}
