/*
 * Handles the save button for naming an NFC item. An empty field shows a toast and keeps the
 * dialog open. Otherwise the name is written into the item and the item is stored according to the
 * owner's type, and then the dialog closes. The manager activity inserts a new database row, while
 * the overview and profile fragments call addNfcItemToProfile with the captured position.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;

class SaveItemNameClickListener implements View.OnClickListener {
    private final EditText input;
    private final Context context;
    private final NFCItem item;
    private final Object owner;
    private final int position;
    private final NFCItemListManager list;
    private final Dialog dialog;

    SaveItemNameClickListener(final EditText input, final Context context, final NFCItem item, final Object owner, final int position, final NFCItemListManager list, final Dialog dialog) {
        this.input = input;
        this.context = context;
        this.item = item;
        this.owner = owner;
        this.position = position;
        this.list = list;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // length() < 1 rejects only a completely empty field, so a name made only of spaces is
        // accepted.
        if (input.getText().length() < 1) {
            Toast.makeText(context, R.string.nfc_input_error, Toast.LENGTH_SHORT).show();
        } else {
            // The captured item is changed in place before any storage call reads it.
            item.name = input.getText().toString();

            // In this branch, refreshList is called on the context cast to the manager activity,
            // not on owner.
            if (owner instanceof NFCManagerListActivity) {
                DatabaseHelper.insertNfcItem(context, item);
                ((NFCManagerListActivity) context).refreshList();
            } else if (owner instanceof NFCOverviewListFragment) {
                DatabaseHelper.addNfcItemToProfile(context, item, position);
                ((NFCOverviewListFragment) owner).reloadList();
            } else if (owner instanceof ProfilesFragment) {
                // The ProfilesFragment path adds the item to the in-memory list instead of
                // reloading, so list must be non-null for this owner.
                DatabaseHelper.addNfcItemToProfile(context, item, position);
                list.addItem(item);
            }

            // The dialog is dismissed for any owner type, including one that matches no branch, in
            // which case nothing is saved.
            dialog.dismiss();
        }
    }
}
