/*
 * Handles the remove-from-profile button of the per-item choice dialog by closing that dialog and
 * opening a confirmation prompt whose OK button removes the row at the stored position.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class BTRemoveFromProfileListener implements View.OnClickListener {
    final BTRemoveClickListener parent;
    private final Dialog dialog;
    private final int position;

    BTRemoveFromProfileListener(BTRemoveClickListener parent, Dialog dialog, int position) {
        this.parent = parent;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Closing the choice dialog first leaves only the prompt on screen; Cancel on the prompt
        // ends without removing anything.
        dialog.dismiss();

        new AlertDialog.Builder(this.parent.manager.context).setTitle(R.string.bt_delete_from_profile_label)
                .setMessage(R.string.bt_delete_from_profile_prompt)
                .setPositiveButton(R.string.ok_label, new BTRemoveFromProfileConfirmListener(this, position))
                .setNegativeButton(R.string.cancel_label, null).show();
    }
}
