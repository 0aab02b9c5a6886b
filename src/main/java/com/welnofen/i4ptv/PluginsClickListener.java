/*
 * Opens a fixed plugins web page with an ACTION_VIEW intent, started from the cast activity passed
 * to the constructor.
 */
package com.welnofen.i4ptv;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PluginsClickListener implements View.OnClickListener {
    final cast activity;

    PluginsClickListener(cast act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://xmtvplayer.com/plugins"));
        activity.startActivity(intent);
    }
}
