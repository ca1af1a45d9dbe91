package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

/**
 * Cancel dismiss listener.
 *
 */
class RaiseVolumeCancelDismissListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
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

    /**
     * Back or an outside touch closes the activity the same way.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
