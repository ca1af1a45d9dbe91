/*
 * Finishes the call forwarding number activity when its dialog is cancelled, so the activity does
 * not stay open after the dialog goes away.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.DialogInterface;

class CallForwardingCancelListener implements DialogInterface.OnCancelListener {
    final WidgetCallForwardingNumberDialogActivity activity;

    CallForwardingCancelListener(WidgetCallForwardingNumberDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
