package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

/**
 * Cancel dismiss listener.
 *
 */
class RaiseVolumeCancelDismissListener implements DialogInterface.OnClickListener {
    final RaiseVolumeInCancelActivity activity;

    /**
     * Constructor.
     *
     * @param activity owning activity
     */
    RaiseVolumeCancelDismissListener(RaiseVolumeInCancelActivity activity) {
        this.activity = activity;
    }

    /**
     * Leaves any scheduled alarm in place. Only the confirm button calls cancelAlarm before
     * finishing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // finish
        activity.finish();
    }
}
