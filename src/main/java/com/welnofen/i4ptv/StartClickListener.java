/*
 * Routes a click on the start control according to the activity's premium flag, whether the
 * external player is installed, and the remote interstitial setting.
 */
package com.welnofen.i4ptv;

import android.app.AlertDialog;
import android.view.View;

class StartClickListener implements View.OnClickListener {
    final first_java activity;

    StartClickListener(first_java activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Without premium the click goes straight to Start_definition; with premium the player
        // must be present, and the interstitialEnabled remote string, compared exactly with
        // "true", picks showInterstitialThenList over showInterstitial.
        if(!this.activity.premiumEnabled){
            this.activity.Start_definition(v);
        }
        else {
            if (this.activity.isWuffyPlayerInstalled()){
                if (RemoteConfig.interstitialEnabled.equals("true")){
                    this.activity.showInterstitialThenList();
                }else {
                    this.activity.showInterstitial();
                }
            } else {
                // When the player is missing, a cancelable dialog offers an install button and an
                // Exit button whose listener does nothing, so Exit only closes the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
                alert.setMessage("Please Install Wuffy Player to play stream !");
                alert.setCancelable(true);
                alert.setPositiveButton("Install Wuffy",
                        new InstallWuffyListener(this));
                alert.setNegativeButton("Exit",
                        new NoOpDialogListener(this));
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        }
    }
}
