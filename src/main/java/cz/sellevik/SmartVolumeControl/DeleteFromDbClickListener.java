/*
 * Click handler for the delete-from-database button of a location edit dialog. It closes that
 * dialog, then asks for confirmation, and a positive answer goes to DeleteFromDbConfirmListener,
 * which reaches the edit activity through this listener's owner.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class DeleteFromDbClickListener implements View.OnClickListener {
    final DeleteLocationClickListener owner;
    private final Dialog dialog;

    DeleteFromDbClickListener(DeleteLocationClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        new AlertDialog.Builder(this.owner.activity).setTitle(R.string.location_delete_from_db_label).setMessage(R.string.location_delete_from_db_prompt).setPositiveButton(R.string.ok_label, new DeleteFromDbConfirmListener(this)).setNegativeButton(R.string.cancel_label, null).show();
    }
}
