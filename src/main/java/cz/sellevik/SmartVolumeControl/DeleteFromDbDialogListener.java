/*
 * Delete-from-database button handler for the dialog that LocationItemClickListener builds for a
 * list row. It dismisses that dialog and asks for confirmation, and the positive button hands the
 * captured location and row position to DeleteFromDbRemoveListener.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class DeleteFromDbDialogListener implements View.OnClickListener {
    final LocationItemClickListener owner;
    private final Dialog dialog;
    private final ProfileLocation location;
    private final int position;

    DeleteFromDbDialogListener(LocationItemClickListener owner, Dialog dialog, ProfileLocation location, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.location = location;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The choice dialog closes first, so only the confirmation stays on screen; Cancel does
        // nothing further.
        this.dialog.dismiss();
        new AlertDialog.Builder(this.owner.owner.context).setTitle(R.string.location_delete_from_db_label).setMessage(R.string.location_delete_from_db_prompt).setPositiveButton(R.string.ok_label, new DeleteFromDbRemoveListener(this, this.location, this.position)).setNegativeButton(R.string.cancel_label, null).show();
    }
}
