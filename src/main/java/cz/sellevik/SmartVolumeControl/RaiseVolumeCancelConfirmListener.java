/*
 * On the confirm button, cancels the pending raise-volume alarm through RaiseVolumeInActivity's
 * static helper, then finishes the cancel activity so that it closes along with the dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class RaiseVolumeCancelConfirmListener implements DialogInterface.OnClickListener {
    final RaiseVolumeInCancelActivity activity;

    RaiseVolumeCancelConfirmListener(RaiseVolumeInCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // cancel alarm
        RaiseVolumeInActivity.cancelAlarm(activity);

        // finish
        activity.finish();
    }
}
