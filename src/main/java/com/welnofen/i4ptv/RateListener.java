/*
 * Forwards each click on the view it is attached to into the activity's Rate method, passing that
 * view along.
 */
package com.welnofen.i4ptv;

import android.view.View;

class RateListener implements View.OnClickListener {
    final first_java activity;

    RateListener(first_java activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.Rate(v);
    }
}
