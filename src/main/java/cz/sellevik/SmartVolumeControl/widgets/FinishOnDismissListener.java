/*
 * Ends the blacklist dialog activity when a dialog it is registered on is dismissed; the save and
 * close listeners both end by calling dismiss().
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    final WidgetLastToBlacklistDialogActivity activity;

    FinishOnDismissListener(WidgetLastToBlacklistDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

}
