/*
 * Leaves the splash screen and opens the main tabs screen.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;

class SplashToMainRunnable implements Runnable {

    final SplashActivity activity;

    SplashToMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // finish only schedules the close, so the activity can still start the next one
        // afterwards.
        activity.finish();
        activity.startActivity(new Intent(activity, MainTabsActivity.class));
    }
}
