/*
 * Positive button of the main screen's premium dialog; it reads premiumLink at click time and
 * opens it with a view Intent.
 */
package com.welnofen.i4ptv;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PremiumYesListener implements DialogInterface.OnClickListener {
    final first_java activity;

    PremiumYesListener(first_java activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.premiumLink)));
    }
}
