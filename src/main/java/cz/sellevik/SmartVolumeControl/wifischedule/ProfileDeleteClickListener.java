/*
 * Handles the remove-from-profile button of the per-item options dialog. It closes that dialog and
 * asks for confirmation; only the OK button, through ProfileDeleteConfirmListener, removes the row
 * at the stored position, and no database call is made here.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class ProfileDeleteClickListener implements View.OnClickListener {
    final WifiItemClickListener parent;
    private final Dialog dialog;
    private final int position;

    ProfileDeleteClickListener(WifiItemClickListener parent, Dialog dialog, int position) {
        this.parent = parent;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new AlertDialog.Builder(parent.adapter.context)
                .setTitle(R.string.wifi_delete_from_profile_label)
                .setMessage(R.string.wifi_delete_from_profile_prompt)
                .setPositiveButton(R.string.ok_label, new ProfileDeleteConfirmListener(this, position))
                .setNegativeButton(R.string.cancel_label, null)
                .show();
    }
}
