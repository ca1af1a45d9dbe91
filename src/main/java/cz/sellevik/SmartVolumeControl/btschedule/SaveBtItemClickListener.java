/*
 * Save handler of the BT item edit dialog. It reads the name and MAC fields and accepts only a MAC
 * of exactly 17 characters, as in "AA:BB:CC:DD:EE:FF", together with a non-empty name. On success
 * it writes name, displayName and address into the item, persists it and refreshes the screen
 * matching the target's type. Only then does it close the dialog. On failure it shows a short
 * toast and keeps the dialog open so the input can be corrected.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.wifischedule.CustomEditText;

class SaveBtItemClickListener implements View.OnClickListener {
	private final EditText nameField;
	private final CustomEditText macField;
	private final Context context;
	private final BTItem item;
	private final Object target;
	private final Dialog dialog;

	SaveBtItemClickListener(EditText nameField, CustomEditText macField, Context context, BTItem item, Object target, Dialog dialog) {
		this.nameField = nameField;
		this.macField = macField;
		this.context = context;
		this.item = item;
		this.target = target;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String name = nameField.getText().toString();
		String mac = macField.getText().toString();

		// Check if the hardware address is in the correct format
		if(mac != null && mac.length() == 17) {
			// Check if the user entered something as device name
			if(name != null && name.length() >= 1) {
				// Check the hardware address format
				if(mac != null && mac.length() != 17 && mac.length() != 0) {
					Toast.makeText(context, R.string.bt_mac_dialog_error, Toast.LENGTH_SHORT).show();
				}
				else {
					// Both name and displayName take the typed name, so any separate display name
					// is overwritten.
					item.name = name;
					item.displayName = name;
					item.address = mac;

					DatabaseHelper.updateBtItem(context, item);

					// A BTManagerListActivity target is refreshed through context rather than
					// target, so context must be that activity in this case.
					if(target instanceof BTManagerListActivity) {
						((BTManagerListActivity)context).refreshList();
					}
					else if(target instanceof BTOverviewListFragment) {
						((BTOverviewListFragment)target).refreshList();
					}
					else if(target instanceof BTItemListView) {
						((BTItemListView)target).reload();
					}

					// Dismissed only on the success path; every error toast leaves the dialog
					// showing.
					dialog.dismiss();
				}
			}
			else {
				Toast.makeText(context, R.string.bt_input_error, Toast.LENGTH_SHORT).show();
			}
		}
		else {
			Toast.makeText(context, R.string.bt_mac_dialog_error, Toast.LENGTH_SHORT).show();
		}
	}
}
