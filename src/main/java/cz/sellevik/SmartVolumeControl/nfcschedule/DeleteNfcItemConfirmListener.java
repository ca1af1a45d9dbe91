/*
 * Runs the delete when the confirmation's OK is pressed. The item's row is removed through
 * DatabaseHelper, and then the screen that opened the dialog is refreshed in the way that suits
 * its type.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;

class DeleteNfcItemConfirmListener implements DialogInterface.OnClickListener {

    final DeleteNfcItemClickListener parent;
    private final Object caller;
    private final Context context;
    private final NFCItem item;
    private final int index;

    DeleteNfcItemConfirmListener(DeleteNfcItemClickListener parent, Object caller, Context context, NFCItem item, int index) {
        super();
        this.parent = parent;
        this.caller = caller;
        this.context = context;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The caller is checked by type. A list manager drops only the row at index, while the
            // overview fragment and the manager activity reload their whole lists. A caller of any
            // other type gets neither a delete nor a refresh.
            if (caller instanceof NFCItemListManager) {
                DatabaseHelper.deleteNfcItem(context, item);
                ((NFCItemListManager) caller).removeItem(index);
            } else if (caller instanceof NFCOverviewListFragment) {
                DatabaseHelper.deleteNfcItem(context, item);
                ((NFCOverviewListFragment) caller).reloadList();
            } else if (caller instanceof NFCManagerListActivity) {
                DatabaseHelper.deleteNfcItem(context, item);
                ((NFCManagerListActivity) caller).refreshList();
            }
        } catch (SQLiteException ex) {
            // A SQLiteException from the delete also skips the refresh that follows it, so the
            // list still shows the item.
            Toast.makeText(context, R.string.nfc_delete_error_msg, Toast.LENGTH_LONG).show();
        }
    }
}
