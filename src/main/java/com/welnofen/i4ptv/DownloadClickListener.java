/*
 * Forwards each click to the main screen's Premium method, passing along the clicked view.
 */
package com.welnofen.i4ptv;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final first_java activity;

    DownloadClickListener(first_java activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.Premium(v);
    }
}
