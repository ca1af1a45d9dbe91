/*
 * Reacts to a row's enable switch. It finds the row among the owner's item views, sets the
 * matching item's enabled flag, and checks for conflicts when the switch is turned on. A duplicate
 * inside the owner's own item list is checked first, then an overlap with any profile read from
 * the database. Either conflict switches the item back off with a toast, and the global toast
 * names the overlapping item. Only the in-memory item and the switch change; nothing is written to
 * the database here.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;

class OverlapToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NFCItemListManager owner;

    OverlapToggleListener(NFCItemListManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch's direct parent is matched against itemViews by reference.
        View innerParent = (View) buttonView.getParent();

        // get item index
        int index = 0;
        // The loop has an empty body; it stops at the matching index or at size().
        for (; index < owner.itemViews.size()
                && innerParent != owner.itemViews.get(index); index++);

        // no matching item view
        if (index >= owner.itemViews.size()) {
            return;
        }

        // update item
        NFCItem item = (NFCItem) owner.items.get(index);
        item.enabled = isChecked;

        // warn of collision if exists both local and global
        if (isChecked) {
            // local check
            if (NFCItem.hasDuplicate(owner.context, item, owner.items)) {
                Toast.makeText(owner.context,
                        R.string.pref_profiles_nfc_overlapped_toggle_local_msg, Toast.LENGTH_SHORT)
                        .show();
                // update gui and item
                buttonView.setChecked(false);
                // setChecked(false) calls this listener again with isChecked false, which only
                // clears enabled and skips both checks.
                item.enabled = false;
                return;
            }

            // global check against all profiles
            try {
                // A database read error is swallowed, and the item then stays enabled with no
                // global check.
                ArrayList<Profile> holders = DatabaseHelper.getProfiles(owner.context);
                String overlapName = NFCItem.findOverlappingName(owner.context, item, holders, owner.profileId, -1);
                if (overlapName != null) {

                    StringBuilder builder = new StringBuilder();
                    builder.append(owner.context.getString(R.string.pref_profiles_nfc_overlapped_toggle_global_msg))
                            .append(" ")
                            .append(overlapName);

                    Toast.makeText(owner.context, builder, Toast.LENGTH_LONG).show();
                    // update gui and item
                    buttonView.setChecked(false);
                    item.enabled = false;
                }
            } catch (SQLiteException ex) {
                // error reading db
            }
        }
    }
}
