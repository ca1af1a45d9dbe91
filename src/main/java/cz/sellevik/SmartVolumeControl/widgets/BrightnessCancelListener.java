/*
 * Ends the brightness activity when its dialog is cancelled, so the activity does not stay open
 * after the dialog.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.DialogInterface;

class BrightnessCancelListener implements DialogInterface.OnCancelListener {
    final WidgetBrightnessDialogActivity activity;

    BrightnessCancelListener(WidgetBrightnessDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        activity.finish();
    }
}
