/*
 * Closes the activity's dialog without saving anything; the dialog field must already be set when
 * a click arrives.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final WidgetLastToBlacklistDialogActivity activity;

    DismissDialogClickListener(WidgetLastToBlacklistDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }

}
