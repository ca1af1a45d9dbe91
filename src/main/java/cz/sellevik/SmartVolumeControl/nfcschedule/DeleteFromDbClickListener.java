/*
 * Closes its dialog and asks for confirmation before an NFC item is deleted from the database. On
 * OK, DeleteFromDbConfirmListener performs the deletion using the item and list position captured
 * here.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class DeleteFromDbClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final NFCItem item;
    private final int position;

    DeleteFromDbClickListener(final DeleteClickListener owner, final Dialog dialog, final NFCItem item, final int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    public void onClick(View v) {
        dialog.dismiss();

        // The alert takes its context from owner.owner. That same object supplies the list that
        // DeleteFromDbConfirmListener updates through its own chain of owners.
        new AlertDialog.Builder(owner.owner.context).setTitle(R.string.nfc_delete_from_db_label).setMessage(R.string.nfc_delete_from_db_prompt).setPositiveButton(R.string.ok_label, new DeleteFromDbConfirmListener(this, item, position)).setNegativeButton(R.string.cancel_label, null).show();
    }

    final DeleteClickListener owner;
}
