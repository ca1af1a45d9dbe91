/*
 * Handles a toggle in the Bluetooth overview list by updating the item's enabled state and saving
 * it to the database for its profile. Turning an item on first checks for overlap through
 * BTItem.showOverlapWarning and reverts the toggle if that reports a problem.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.database.sqlite.SQLiteException;
import android.widget.CompoundButton;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ServiceUtils;

class BTItemToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final Profile profile;
    private final BTItem item;
    final BTOverviewAdapter adapter;

    BTItemToggleListener(BTOverviewAdapter adapter, BTItem item, Profile profile) {
        this.adapter = adapter;
        this.item = item;
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.enabled = isChecked;

        if(isChecked) {
            // buttonView.setChecked(false) re-enters this listener with isChecked false, which
            // saves the disabled state, so the return here avoids a second save.
            if(BTItem.showOverlapWarning(adapter.context, profile, item, true)) {
                //Undo the change
                buttonView.setChecked(false);
                item.enabled = false;
                return;
            }
        }

        try {
            // If the write fails, a toast is shown, but item.enabled keeps the new value in
            // memory.
            DatabaseHelper.setBtEnabledForProfile(adapter.context, item, profile.profileId);
            if(ServiceUtils.countDefaultProfiles(adapter.context))
                ServiceUtils.showElsewhereWarning(adapter.context);
        } catch (SQLiteException e) {
            Toast.makeText(adapter.context, R.string.bt_overview_save_error_msg, Toast.LENGTH_LONG).show();
        }
    }
}
