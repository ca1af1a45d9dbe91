/*
 * Finishes the call forwarding number activity once its dialog is dismissed, whichever way the
 * dismissal came about.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.DialogInterface;

class CallForwardingDismissListener implements DialogInterface.OnDismissListener {
    final WidgetCallForwardingNumberDialogActivity activity;

    CallForwardingDismissListener(WidgetCallForwardingNumberDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
