/*
 * Finishes the volume dialog activity when the dialog it listens to is dismissed; lifting a finger
 * off the seek bar and the main tabs button both call dismiss().
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.DialogInterface;

class VolumeDialogDismissListener implements DialogInterface.OnDismissListener {

    final WidgetVolumeDialogActivity activity;

    VolumeDialogDismissListener(WidgetVolumeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

}
