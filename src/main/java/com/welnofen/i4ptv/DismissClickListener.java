/*
 * Fills a dialog button slot with a no-op, since AlertDialog dismisses itself on button presses.
 */
package com.welnofen.i4ptv;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
