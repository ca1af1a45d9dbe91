/*
 * Handles a tap on a device found by a Bluetooth scan, routing the tapped adapter item the same
 * way manual entry does. The dialog, its owner, the target profile and the target list are read
 * from static fields of BTManagerListActivity. Those fields must be set before the scan list is
 * clicked, and they refer to whichever dialog set them last. A known MAC reuses the stored record.
 * An unknown one is inserted, added to the profile, or kept unsaved in the list, depending on the
 * owner.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.R;

/**
* This click listener handles all devices found by scan.
*
*/
class BTDeviceClickListener implements AdapterView.OnItemClickListener {

    private final BTItemAdapter2 adapter;
    private final Context context;
    final BTDiscoverBroadcastReceiver receiver;
    BTDeviceClickListener(
            BTDiscoverBroadcastReceiver mReceiver,
            BTItemAdapter2 adapter,
            Context context
    ) {
        this.receiver = mReceiver;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {

        // The tapped scan result supplies the name and address directly; unlike manual entry,
        // nothing is validated.
        BTItem item = (BTItem)this.adapter.getItem(position);
        Object host = BTManagerListActivity.dialogOwner;
        Dialog currentDialog = BTManagerListActivity.systemDialog;
        Profile profile = BTManagerListActivity.systemDialogCallback;
        BTItemListView listView = BTManagerListActivity.systemDialogListener;

        // The lookup is keyed on MAC, so a scanned device already in the database is linked by its
        // stored id rather than inserted again.
        if(DatabaseHelper.btMacExists(context, item.address))
        {
            if (host instanceof BTOverviewListFragment) {

                item.deviceIndex = DatabaseHelper.getBtItemId(context, item);

                currentDialog.dismiss();

                // Each device may appear once per profile; a match by index shows a toast and
                // returns before saving.
                for (Object n : profile.bluetoothDevices) {
                    if (item.deviceIndex == ((BTItem) n).deviceIndex) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(context.getString(R.string.pref_profiles_bt_already_in_list_pre_msg));
                        builder.append(" ").append(item.displayName).append(" ");
                        builder.append(context.getString(R.string.pref_profiles_bt_already_in_list_post_msg));

                        Toast.makeText(context, builder, Toast.LENGTH_LONG).show();

                        return;
                    }
                }

                // A true overlap result keeps the device but saves it disabled.
                if (item.enabled && BTItem.showOverlapWarning(context, profile, item, false))
                    item.enabled = false;

                // A failed save only shows a toast; the dialog is still dismissed and the overview
                // refreshed.
                try {
                    DatabaseHelper.addBtItemToProfile(context, item, profile.profileId);
                } catch (SQLiteException e) {
                    Toast.makeText(context, R.string.bt_overview_save_error_msg, Toast.LENGTH_LONG).show();
                }

                currentDialog.dismiss();

                ((BTOverviewListFragment) host).refreshList();

            } else if (host instanceof ProfilesFragment) {

                item.deviceIndex = DatabaseHelper.getBtItemId(context, item);

                currentDialog.dismiss();

                listView.addItem(item);

            } else {

                // Owners other than the two fragments, including the manager activity, cannot
                // re-add a stored MAC.
                Toast.makeText(context, R.string.bt_input_error_exists, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            currentDialog.dismiss();

            // Unknown device: the manager stores it, the overview adds it to the profile, and
            // ProfilesFragment keeps it unsaved.
            if(host instanceof BTManagerListActivity)
            {
                DatabaseHelper.insertBtItem(context, item);

                ((BTManagerListActivity)host).refreshList();
            }
            else if(host instanceof BTOverviewListFragment && profile != null)
            {
                DatabaseHelper.addBtItemToProfile(context, item, profile.profileId);

                ((BTOverviewListFragment)host).refreshList();
            }
            else if(host instanceof ProfilesFragment)
            {
                // -1 because the item was not inserted and has no stored id.
                item.deviceIndex = -1;

                listView.addItem(item);
            }
        }
    }
}
