/*
 * Saves the entered call forwarding number when the bound view is clicked, using the same save
 * path as the keyboard's done action.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.view.View;

class CallForwardingClickListener implements View.OnClickListener {
    final WidgetCallForwardingNumberDialogActivity activity;

    CallForwardingClickListener(WidgetCallForwardingNumberDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveNumber();
    }
}
