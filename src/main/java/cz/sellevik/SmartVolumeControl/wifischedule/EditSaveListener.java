package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;

/**
 * Save button of the edit dialog. Checks the input as the add dialog does, stores the new SSID and
 * MAC in the item, refreshes the view that opened the dialog and closes it.
 */
class EditSaveListener implements View.OnClickListener {
	private final EditText ssidInput;
	private final CustomEditText macInput;
	private final boolean macMode;
	private final Context context;
	private final WiFiItem item;
	private final Object target;
	private final Dialog dialog;

	EditSaveListener(EditText ssidInput, CustomEditText macInput, boolean macMode, Context context, WiFiItem item, Object target, Dialog dialog) {
		this.ssidInput = ssidInput;
		this.macInput = macInput;
		this.macMode = macMode;
		this.context = context;
		this.item = item;
		this.target = target;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String ssid = ssidInput.getText().toString();
		String mac = macInput.getText().toString();
		if (macMode) {
			if (mac.length() != 17) {
				Toast.makeText(context, R.string.wifi_mac_dialog_error, Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (ssid.length() < 1) {
			Toast.makeText(context, R.string.wifi_input_error, Toast.LENGTH_SHORT).show();
			return;
		}
		if (mac.length() != 17 && mac.length() != 0) {
			Toast.makeText(context, R.string.wifi_mac_dialog_error, Toast.LENGTH_SHORT).show();
			return;
		}

		item.ssid = ssid;
		item.bssid = mac;
		DatabaseHelper.updateWifiItem(context, item);

		if (target instanceof WifiManagerListActivity) {
			((WifiManagerListActivity) target).refreshList();
		} else if (target instanceof WifiOverviewListFragment) {
			((WifiOverviewListFragment) target).reloadList();
		} else if (target instanceof WifiItemListController) {
			((WifiItemListController) target).rebuildViews();
		}
		dialog.dismiss();
	}
}
