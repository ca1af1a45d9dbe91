/*
 * Handles OK on the delete-from-profile confirmation and chooses its action from the runtime type
 * of owner2. An NFCItemListManager only loses the row at position. An overview fragment has the
 * item unlinked from the profile of the given type and then reloads. The manager activity deletes
 * the item from the database and refreshes. Any other owner2 makes the click do nothing.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;

class DeleteItemDispatchListener implements DialogInterface.OnClickListener {
    private final Object owner2;
    private final int position;
    private final Context context;
    private final NFCItem item;
    private final int type;

    DeleteItemDispatchListener(final ConfirmDeleteFromProfileListener owner, final Object owner2, final int position, final Context context, final NFCItem item, final int type) {
        this.owner = owner;
        this.owner2 = owner2;
        this.position = position;
        this.context = context;
        this.item = item;
        this.type = type;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (owner2 instanceof NFCItemListManager) {
            ((NFCItemListManager) owner2).removeItem(position);
        } else if (owner2 instanceof NFCOverviewListFragment) {
            // The database change runs before reloadList so that the reload reads the updated
            // data.
            DatabaseHelper.removeNfcItemFromProfile(context, item, type);
            ((NFCOverviewListFragment) owner2).reloadList();
        } else if (owner2 instanceof NFCManagerListActivity) {
            DatabaseHelper.deleteNfcItem(context, item);
            ((NFCManagerListActivity) owner2).refreshList();
        }
    }

    final ConfirmDeleteFromProfileListener owner;
}
