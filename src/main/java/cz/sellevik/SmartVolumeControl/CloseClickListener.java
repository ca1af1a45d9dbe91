/*
 * Ends the help activity when its top close button is clicked, by calling finish on the activity
 * it holds.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

//Top close button at help activity
class CloseClickListener implements View.OnClickListener {
    final HelpActivity activity;

    CloseClickListener(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
