/*
 * Validates a typed device name and MAC address, then routes the resulting BTItem according to the
 * runtime type of the owner object that opened the dialog. If the MAC is already stored, the
 * existing record's id is looked up and the item is attached to the profile or to the caller's
 * list. Otherwise a new device is inserted, added to the profile, or kept unsaved in the list.
 * Errors are reported with toasts.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.wifischedule.CustomEditText;

/**
 * This click listener adds a device entered by name and MAC address.
 *
 */
class BTAddClickListener implements View.OnClickListener {

    private final EditText nameField;
    private final CustomEditText macField;
    private final Context context;
    /**
     * Screen that opened the dialog; the instanceof checks in onClick pick the branch from its
     * runtime type.
     */
    private final Object owner;
    private final Dialog dialog;
    /**
     * Target profile; the BTOverviewListFragment paths read its device list and its id.
     */
    private final Profile profile;
    /**
     * Receives the new item when the owner is a ProfilesFragment.
     */
    private final BTItemListView itemList;
    BTAddClickListener(
            EditText editName,
            CustomEditText editMac,
            Context context,
            Object mOwner,
            Dialog mDialog,
            Profile mProfile,
            BTItemListView mItemList
    ) {
        this.nameField = editName;
        this.macField = editMac;
        this.context = context;
        this.owner = mOwner;
        this.dialog = mDialog;
        this.profile = mProfile;
        this.itemList = mItemList;
    }

    @Override
    public void onClick(View arg0) {

        String name = nameField.getText().toString();
        String mac = macField.getText().toString();

        // A MAC in colon form such as AA:BB:CC:DD:EE:FF is six two-digit pairs plus five colons,
        // 17 characters. Any other length, including empty, is rejected before the name is
        // checked, so only 17-character values reach the later branches.
        if(mac == null || mac.length() != 17)
        {
            Toast.makeText(context, R.string.bt_mac_dialog_error, Toast.LENGTH_SHORT).show();

            return;
        }

        if(name != null && name.length() >= 1)
        {
            if((mac != null && mac.length() == 17) || mac == null || mac.length() == 0)
            {
                // A known MAC reuses the stored device record instead of inserting a second one.
                if(DatabaseHelper.btMacExists(context, mac))
                {
                    BTItem item = new BTItem();

                    item.displayName = name;
                    item.name = name;
                    item.address = mac;

                    if (owner instanceof BTOverviewListFragment) {

                        // The stored record's id becomes the item's index, which the duplicate
                        // check below compares against.
                        item.deviceIndex = DatabaseHelper.getBtItemId(context, item);

                        dialog.dismiss();

                        // A profile may hold a device only once: a matching index shows an
                        // 'already in list' message and returns without saving.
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

                        // When the overlap check returns true, the device is still added but
                        // stored disabled.
                        if (item.enabled && BTItem.showOverlapWarning(context, profile, item, false))
                            item.enabled = false;

                        // A failed insert only shows a toast; the dialog is still dismissed and
                        // the list still refreshed afterwards.
                        try {
                            DatabaseHelper.addBtItemToProfile(context, item, profile.profileId);
                        } catch (SQLiteException e) {
                            Toast.makeText(context, R.string.bt_overview_save_error_msg, Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();

                        ((BTOverviewListFragment) owner).refreshList();

                    } else if (owner instanceof ProfilesFragment) {

                        item.deviceIndex = DatabaseHelper.getBtItemId(context, item);

                        dialog.dismiss();

                        // The item goes only to the in-memory list on this path; nothing is
                        // written to the database.
                        itemList.addItem(item);

                    } else {

                        // Other owners, BTManagerListActivity among them, cannot add a MAC that is
                        // already stored, and the dialog stays open.
                        Toast.makeText(context, R.string.bt_input_error_exists, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    dialog.dismiss();

                    BTItem item = new BTItem();

                    item.name = name;
                    item.displayName = name;
                    item.address = mac;

                    // Unknown MAC: the manager inserts it as a new stored device, the overview
                    // adds it straight to the profile, and ProfilesFragment keeps it unsaved.
                    if(owner instanceof BTManagerListActivity)
                    {
                        DatabaseHelper.insertBtItem(context, item);

                        ((BTManagerListActivity)context).refreshList();
                    }
                    else if(owner instanceof BTOverviewListFragment && profile != null)
                    {
                        DatabaseHelper.addBtItemToProfile(context, item, profile.profileId);

                        ((BTOverviewListFragment)owner).refreshList();
                    }
                    else if(owner instanceof ProfilesFragment)
                    {
                        // -1 because this item was not inserted and so has no stored id.
                        item.deviceIndex = -1;

                        itemList.addItem(item);
                    }
                }
            }
            else
            {
                Toast.makeText(context, R.string.bt_mac_dialog_error, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // An empty name is rejected here; the MAC passed its check above.
            Toast.makeText(context, R.string.bt_input_error, Toast.LENGTH_SHORT).show();
        }
    }
}
