/*
 * Receives broadcasts for HeadphonesUnplugService and hands each intent, with its context, to a
 * VolumeRestoreRunnable on a new thread, so onReceive returns without doing the volume work.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Inner broadcast receiver class
class UnplugReceiver extends BroadcastReceiver {
    final HeadphonesUnplugService service;

    UnplugReceiver(HeadphonesUnplugService headphonesUnplugService) {
        super();
        service = headphonesUnplugService;
    }

    public void onReceive(Context context, Intent intent) {
        new Thread(new VolumeRestoreRunnable(this, intent, context)).start();
    }
}
