/*
 * Defers a call that shows the volume notification for the stored level, with the flag set to
 * true. Nothing happens until something runs it.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;

class VolumeApplyRunnable implements Runnable {
    private final Context context;
    private final int level;

    VolumeApplyRunnable(Context context, int level) {
        this.context = context;
        this.level = level;
    }

    @Override
    public void run() {
        VolumeNotifier.showNotification(this.context, this.level, true);
    }
}
