/*
 * Finishes the brightness activity once its dialog is dismissed, whether by code, such as after a
 * seek bar drag ends, or by the user.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.DialogInterface;

class BrightnessDismissListener implements DialogInterface.OnDismissListener {
    final WidgetBrightnessDialogActivity activity;

    BrightnessDismissListener(WidgetBrightnessDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        activity.finish();
    }
}
