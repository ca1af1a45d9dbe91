/*
 * Dismisses the dialog stored in RaiseVolumeInActivity's static field, so it acts on whatever
 * dialog that field holds when the click arrives.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class RaiseVolumeDismissListener implements View.OnClickListener {
    final RaiseVolumeInActivity activity;

    /**
     * Constructor.
     *
     * @param activity owning activity
     */
    RaiseVolumeDismissListener(RaiseVolumeInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // dismiss dialog
        RaiseVolumeInActivity.dialog.dismiss();
    }
}
