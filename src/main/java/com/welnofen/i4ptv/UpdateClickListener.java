package com.welnofen.i4ptv;

import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final splash activity;
    final Boolean forceUpdate;

    UpdateClickListener(splash activity, Boolean forceUpdate) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A forced update leaves no way on but the update, so its dialog stays under the download.
        if (forceUpdate) {
            activity.showUpdateDialog();
        }
        activity.new DownloadTask(activity).execute();
    }
}
