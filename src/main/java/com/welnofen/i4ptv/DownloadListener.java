/*
 * Forwards each click on the view it is attached to into the activity's Download method, passing
 * that view along.
 */
package com.welnofen.i4ptv;

import android.view.View;

class DownloadListener implements View.OnClickListener {
    final first_java activity;

    DownloadListener(first_java activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.Download(v);
    }
}
