/*
 * Ends the volume dialog activity when the dialog it listens to is cancelled, for example by the
 * back key.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    final WidgetVolumeDialogActivity activity;

    FinishOnCancelListener(WidgetVolumeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
