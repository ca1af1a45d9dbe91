/*
 * Confirmation handler that deletes a Bluetooth item from the database and then removes its row
 * from the list. It reaches the BTItemListView through the delete-from-db listener and that
 * listener's remove-click parent.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;

class BTDeleteFromDbConfirmListener implements DialogInterface.OnClickListener {
    final BTDeleteFromDbListener parent;
    private final BTItem item;
    private final int position;

    BTDeleteFromDbConfirmListener(BTDeleteFromDbListener parent, BTItem item, int position) {
        this.parent = parent;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DatabaseHelper.deleteBtItem(this.parent.parent.manager.context, item);
        } catch (SQLiteException e) {
            Toast.makeText(this.parent.parent.manager.context, R.string.bt_delete_error_msg, Toast.LENGTH_LONG).show();
            // On a database failure the row stays in the list, so the list keeps showing an item
            // that is still stored.
            return;
        }
        this.parent.parent.manager.removeItem(position);
    }
}
