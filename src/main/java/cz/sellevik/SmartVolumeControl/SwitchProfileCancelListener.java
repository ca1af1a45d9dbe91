/*
 * Cancels the pending profile switch: the countdown is marked finished so it does not apply the
 * profile, and the dialog activity closes.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.view.View;

class SwitchProfileCancelListener implements View.OnClickListener {

    final SwitchProfileDialogActivity activity;

    SwitchProfileCancelListener(SwitchProfileDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // activity.context must be an Activity, or the cast on the next line fails.
        SwitchProfileDialogActivity.countdownFinished = true;
        ((Activity) activity.context).finish();
    }
}
