/*
 * Handles the save button of the Wi-Fi entry dialog. It checks the typed name and MAC address,
 * then either links a network that is already stored or creates a new entry. The result depends on
 * the screen that opened the dialog (target) and on whether DatabaseHelper.wifiExists finds a
 * match. For an existing network, the overview links it to the group, the profiles screen passes
 * it to the callback, and any other owner sees an error. For a new network, the manager list
 * inserts it, the overview inserts and links it, and the profiles screen hands it over in memory.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.Profile;

class WifiEntrySaveListener implements View.OnClickListener
{
	private final EditText nameInput;
	private final CustomEditText macInput;
	private final boolean macMode;
	private final Context context;
	private final Object target;
	private final Dialog dialog;
	private final Profile group;
	private final WifiItemListController callback;

	WifiEntrySaveListener(EditText nameInput, CustomEditText macInput, boolean macMode, Context context, Object target, Dialog dialog, Profile group, WifiItemListController callback) {
		this.nameInput = nameInput;
		this.macInput = macInput;
		this.macMode = macMode;
		this.context = context;
		this.target = target;
		this.dialog = dialog;
		this.group = group;
		this.callback = callback;
	}

	public void onClick( View v ) {
		String input = nameInput.getText().toString();
		String mac = macInput.getText().toString();
		if (macMode) {
			// 17 characters is the length of six two-digit hex pairs joined by five colons, for
			// example AA:BB:CC:DD:EE:FF.
			if (mac == null || mac.length() != 17) {
				Toast.makeText( context, R.string.wifi_mac_dialog_error, Toast.LENGTH_SHORT ).show();
				return;
			}
		}
		else if (input == null || input.length() < 1) {
			Toast.makeText( context, R.string.wifi_input_error, Toast.LENGTH_SHORT ).show();
			return;
		}

		// This check also runs in name mode: an empty MAC is allowed, but a partly typed one such
		// as 8 characters only logs and shows a toast, and the dialog stays open.
		if (mac != null && mac.length() != 17 && mac.length() != 0) {
			Log.i("svc", "delka: " + mac.length());
			Toast.makeText( context, R.string.wifi_mac_dialog_error, Toast.LENGTH_SHORT ).show();
		}
		else if (DatabaseHelper.wifiExists( context, input, mac )) {
			WiFiItem item = new WiFiItem();
			item.ssid = input;
			item.bssid = mac;

			// Existing network in the overview: its stored id is looked up and the dialog is
			// closed before the duplicate check runs.
			if (target instanceof WifiOverviewListFragment) {
				item.networkId = DatabaseHelper.getWifiItemId( context, item );
				dialog.dismiss();

				// The looked-up id is compared with each network already in the group; on a match,
				// a message names the network and nothing is written.
				for (Object entry : group.wifiProfiles) {
					WiFiItem wifiProfile = (WiFiItem) entry;
					if (item.networkId == wifiProfile.networkId) {
						StringBuilder sb = new StringBuilder();
						sb.append( context.getString( R.string.pref_profiles_wifi_already_in_list_pre_msg ) )
								.append( " " )
								.append( item.ssid )
								.append( " " )
								.append( context.getString( R.string.pref_profiles_wifi_already_in_list_post_msg ) );
						Toast.makeText( context, sb, Toast.LENGTH_LONG ).show();
						return;
					}
				}

				// When showOverlapWarning returns true, the item is still linked to the profile,
				// but it is stored disabled.
				if (item.enabled && WiFiItem.showOverlapWarning( context, group, item, false )) {
					item.enabled = false;
				}

				// A database failure only shows a toast; the list is reloaded in either case.
				try {
					DatabaseHelper.addWifiItemToProfile( context, item, group.profileId );
				}
				catch (SQLiteException e) {
					Toast.makeText( context, R.string.wifi_overview_save_error_msg, Toast.LENGTH_LONG ).show();
				}
				((WifiOverviewListFragment) target).reloadList();
			}
			else if (target instanceof ProfilesFragment) {
				item.networkId = DatabaseHelper.getWifiItemId( context, item );
				dialog.dismiss();
				callback.addItem( item );
			}
			else {
				Toast.makeText( context, R.string.wifi_input_error_exists, Toast.LENGTH_SHORT ).show();
			}
		}
		else {
			WiFiItem item = new WiFiItem();
			item.ssid = input;
			item.bssid = mac;

			// A new network: the manager list stores it and refreshes, which needs context to be
			// the WifiManagerListActivity itself; the overview stores and links it only when a
			// group is given.
			if (target instanceof WifiManagerListActivity) {
				// activity list -> ulozit do DB
				DatabaseHelper.insertWifiItem( context, item );
				((WifiManagerListActivity) context).refreshList();
			}
			else if (target instanceof WifiOverviewListFragment && group != null) {
				// overview -> ulozit do DB a pridat do profilu (spojeni)
				DatabaseHelper.addWifiItemToProfile( context, item, group.profileId );
				((WifiOverviewListFragment) target).reloadList();
			}
			else if (target instanceof ProfilesFragment) {
				// The item gets no database row here, only the id -1, and reaches the profile
				// through the callback.
				item.networkId = -1;
				callback.addItem( item );
			}
			// The dialog is closed after every new-item branch, even when the target matches none
			// of them.
			dialog.dismiss();
		}
	}
}
