/*
 * Handles the save button for renaming an existing NFC item. An empty name is rejected with a
 * toast. Otherwise the name is written into the item, its database row is updated, and the screen
 * that owns it is refreshed before the dialog closes.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;

class SaveItemNameNoRefreshListener implements View.OnClickListener {
    private final EditText input;
    private final Context context;
    private final NFCItem item;
    private final Object owner;
    private final Dialog dialog;

    SaveItemNameNoRefreshListener(final EditText input, final Context context, final NFCItem item, final Object owner, final Dialog dialog) {
        this.input = input;
        this.context = context;
        this.item = item;
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Only a completely empty field is rejected, and the dialog then stays open.
        if (input.getText().length() < 1) {
            Toast.makeText(context, R.string.nfc_input_error, Toast.LENGTH_SHORT).show();
        } else {
            item.name = input.getText().toString();

            // The update runs before the owner check, so the stored name changes even when owner
            // matches no branch.
            DatabaseHelper.updateNfcItem(context, item);

            // Each owner type refreshes in its own way. The manager activity refreshes through the
            // cast context, the overview fragment reloads, and an NFCItemListManager only redraws
            // its rows.
            if (owner instanceof NFCManagerListActivity) {
                ((NFCManagerListActivity) context).refreshList();
            } else if (owner instanceof NFCOverviewListFragment) {
                ((NFCOverviewListFragment) owner).reloadList();
            } else if (owner instanceof NFCItemListManager) {
                ((NFCItemListManager) owner).redrawItems();
            }

            dialog.dismiss();
        }
    }
}
