/*
 * On click, starts the cast screen from the main screen through an explicit Intent naming that
 * class.
 */
package com.welnofen.i4ptv;

import android.content.Intent;
import android.view.View;

class InfoClickListener implements View.OnClickListener {
    final first_java activity;

    InfoClickListener(first_java activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, cast.class));
    }
}
