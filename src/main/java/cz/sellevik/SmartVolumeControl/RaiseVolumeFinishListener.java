/*
 * On any dismissal of the dialog, calls the activity's disableFromDialog and then finishes it, so
 * the activity closes together with its dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class RaiseVolumeFinishListener implements DialogInterface.OnDismissListener {
    final RaiseVolumeInActivity activity;
    
    RaiseVolumeFinishListener(RaiseVolumeInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.disableFromDialog();
        activity.finish();
    }
}
