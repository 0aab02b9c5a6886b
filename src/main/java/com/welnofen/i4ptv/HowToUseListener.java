/*
 * Handles a click by checking the activity's premiumEnabled flag: when set it delegates to
 * HowToUse with the clicked view, otherwise it opens a fixed web address in whatever activity
 * handles ACTION_VIEW.
 */
package com.welnofen.i4ptv;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HowToUseListener implements View.OnClickListener {
    final first_java activity;

    HowToUseListener(first_java activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if(this.activity.premiumEnabled){
            this.activity.HowToUse(v);
        }else {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/9yPIfpmX-8U"));
            this.activity.startActivity(i);
        }
    }
}
