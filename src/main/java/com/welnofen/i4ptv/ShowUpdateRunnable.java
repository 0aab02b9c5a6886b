/*
 * Calls the splash's showUpdateDialog when run, so that call can be deferred as a Runnable.
 */
package com.welnofen.i4ptv;

final class ShowUpdateRunnable implements Runnable {
    final splash activity;

    ShowUpdateRunnable(splash activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showUpdateDialog();
    }
}
