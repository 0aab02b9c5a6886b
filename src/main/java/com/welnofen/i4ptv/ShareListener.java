/*
 * Forwards each click on the view it is attached to into the activity's Share method, passing that
 * view along.
 */
package com.welnofen.i4ptv;

import android.view.View;

class ShareListener implements View.OnClickListener {
    final first_java activity;

    ShareListener(first_java activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.Share(v);
    }
}
