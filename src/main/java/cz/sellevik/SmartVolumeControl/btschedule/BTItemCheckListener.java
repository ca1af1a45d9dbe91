/*
 * Reacts to a row's toggle in the per-profile Bluetooth list. It finds the row by view identity
 * and stores the new state on the matching BTItem. When the toggle is turned on, it refuses the
 * change if the device overlaps another item in this list or conflicts with an item in another
 * profile. A refused change is reported in a toast and the toggle is set back off.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;

class BTItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BTItemListView manager;

    BTItemCheckListener(BTItemListView manager) {
        this.manager = manager;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        //First find the particular item
        View aView = (View)buttonView.getParent();

        // The toggle's direct parent is the row view stored in itemViews, whose index matches
        // items and the container's children.
        int pos = 0;
        for(; pos < this.manager.itemViews.size(); pos++) {
            if(aView == this.manager.itemViews.get(pos))
                break;
        }

        // A toggle whose row is no longer in the list is ignored.
        if(pos == this.manager.itemViews.size())
            return;

        BTItem item = (BTItem)this.manager.items.get(pos);
        item.enabled = isChecked;

        if(isChecked) {
            if(BTItem.hasOverlap(this.manager.context, item, this.manager.items)) {
                Toast.makeText(this.manager.context, R.string.pref_profiles_bt_overlapped_toggle_local_msg, Toast.LENGTH_SHORT).show();
                // setChecked(false) calls this listener again with isChecked false; that call only
                // sets enabled to false and ends.
                buttonView.setChecked(false);
                item.enabled = false;
                return;
            }

            // If the profiles cannot be read, the cross-profile check is skipped and the item
            // stays enabled.
            try {
                ArrayList profiles = DatabaseHelper.getProfiles(this.manager.context);
                String profileName = BTItem.findConflictingName(this.manager.context, item, profiles, this.manager.profileId, -1);
                // A non-null result is the name of the other profile holding the conflicting item,
                // and it is appended to the message.
                if(profileName != null) {
                    StringBuilder msg = new StringBuilder();
                    msg.append(this.manager.context.getString(R.string.pref_profiles_bt_overlapped_toggle_global_msg));
                    msg.append(" ").append(profileName);
                    Toast.makeText(this.manager.context, msg, Toast.LENGTH_LONG).show();
                    buttonView.setChecked(false);
                    item.enabled = false;
                }
            } catch (SQLiteException e) {
                // nothing
            }
        }
    }
}
