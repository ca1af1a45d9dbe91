/*
 * Shows the volume notification twice with the flag set to false, first for level 1 and then for
 * level 0.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;

class VolumeResetRunnable implements Runnable {
    private final Context context;

    VolumeResetRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        VolumeNotifier.showNotification(this.context, 1, false);
        VolumeNotifier.showNotification(this.context, 0, false);
    }
}
