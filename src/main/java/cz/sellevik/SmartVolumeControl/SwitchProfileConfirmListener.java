/*
 * Applies the pending profile at once when the user confirms, then closes the dialog activity.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.view.View;

class SwitchProfileConfirmListener implements View.OnClickListener {

    final SwitchProfileDialogActivity activity;

    SwitchProfileConfirmListener(SwitchProfileDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Marked finished first, so that the countdown task, when it ends, does not apply the same
        // profile a second time.
        SwitchProfileDialogActivity.countdownFinished = true;
        SwitchProfileDialogActivity.currentProfile.apply(activity.context, true);

        ((Activity) activity.context).finish();
    }
}
