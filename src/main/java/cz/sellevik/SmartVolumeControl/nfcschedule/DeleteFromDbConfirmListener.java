/*
 * Confirms a database deletion. It deletes the NFC item from the database and then removes the row
 * at the captured position from the list that is reached through the owner chain.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;

class DeleteFromDbConfirmListener implements DialogInterface.OnClickListener {
    private final NFCItem item;
    private final int position;

    DeleteFromDbConfirmListener(final DeleteFromDbClickListener owner, final NFCItem item, final int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    public void onClick(DialogInterface di, int which) {
        try {
            // The context and the list both come from the object three owner links up.
            DatabaseHelper.deleteNfcItem(owner.owner.owner.context, item);
        } catch (SQLiteException e) {
            Toast.makeText(owner.owner.owner.context, R.string.nfc_delete_error_msg,
                    Toast.LENGTH_LONG).show();
            // On a database error the method returns before touching the list, so the screen keeps
            // showing an item that is still stored.
            return;
        }

        // Removal is by position, so it expects the list not to have shifted since the options
        // dialog was opened.
        owner.owner.owner.removeItem(position);
    }

    final DeleteFromDbClickListener owner;
}
