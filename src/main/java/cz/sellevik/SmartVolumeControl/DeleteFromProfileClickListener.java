/*
 * Click handler for the remove-from-profile button of a location edit dialog. It closes that
 * dialog and asks for confirmation, passing itself to DeleteFromProfileConfirmListener so the
 * confirm step can reach the activity through owner.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class DeleteFromProfileClickListener implements View.OnClickListener {
    final DeleteLocationClickListener owner;
    private final Dialog dialog;

    DeleteFromProfileClickListener(DeleteLocationClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        new AlertDialog.Builder(this.owner.activity).setTitle(R.string.location_delete_from_profile_label).setMessage(R.string.location_delete_from_profile_prompt).setPositiveButton(R.string.ok_label, new DeleteFromProfileConfirmListener(this)).setNegativeButton(R.string.cancel_label, null).show();
    }
}
