/*
 * Checks an enable toggle in a profile's own network list held by a WifiItemListController. It
 * finds the row's item by matching the toggle's parent view against owner.itemViews, then sets the
 * item's enabled flag. When enabling, it rejects an item that lacks the identifier the preference
 * needs, one that conflicts with the profile's other items, and one for which
 * findOverlappingProfileName returns a profile name. Nothing is saved to the database here; only
 * the in-memory item changes.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;

class WifiOverlapToggleListener implements CompoundButton.OnCheckedChangeListener {
	final WifiItemListController owner;

	WifiOverlapToggleListener(WifiItemListController owner) {
		this.owner = owner;
	}

	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
		// The toggle must sit directly inside a row view stored in itemViews; otherwise no index
		// matches and nothing changes.
		View itemView = (View) buttonView.getParent();

		// itemViews and items are parallel lists, so index i in one refers to the same network in
		// the other.
		for (int i = 0; i < owner.itemViews.size(); i++) {
			if (itemView == owner.itemViews.get( i ))
			{
				WiFiItem item = (WiFiItem) owner.items.get( i );
				item.enabled = isChecked;

				if (isChecked) {
					boolean bssid = PreferenceManager.getDefaultSharedPreferences( owner.context ).getBoolean( "pref_wifi_change_by", false );
					if (bssid) {
						if (item.bssid == null || item.bssid.equals( "" )) {
							Toast.makeText( owner.context, R.string.wifi_input_error_enable, Toast.LENGTH_SHORT ).show();
							// Unchecking calls this listener again with false, which sets
							// item.enabled back to false.
							buttonView.setChecked( false );
							return;
						}
					}
					else {
						if (item.ssid == null || item.ssid.equals( "" )) {
							Toast.makeText( owner.context, R.string.wifi_input_error_enable, Toast.LENGTH_SHORT ).show();
							buttonView.setChecked( false );
							return;
						}
					}

					// The profile's own items are checked first; stored profiles are searched only
					// when there is no local conflict.
					if ( WiFiItem.hasConflict( owner.context, item, owner.items ) ) {
						Toast.makeText( owner.context, R.string.pref_profiles_wifi_overlapped_toggle_local_msg, Toast.LENGTH_SHORT ).show();
						buttonView.setChecked( false );
						item.enabled = false;
					} else {
						try {
							// A database error while loading profiles is caught below and leaves
							// the item enabled, with no message.
							ArrayList profiles = DatabaseHelper.getProfiles( owner.context );

							// The owner's profileId and -1 are passed on; a non-null name undoes
							// the enable and appears in the message.
							String profileName = WiFiItem.findOverlappingProfileName( owner.context, item, profiles, owner.profileId, -1 );
							if ( profileName != null ) {
								StringBuilder sb = new StringBuilder();
								sb.append( owner.context.getString( R.string.pref_profiles_wifi_overlapped_toggle_global_msg ) )
										.append( " " )
										.append( profileName );
								Toast.makeText( owner.context, sb, Toast.LENGTH_LONG ).show();
								buttonView.setChecked( false );
								item.enabled = false;
							}
						} catch (SQLiteException ignored) {}
					}
				}

				break;
			}
		}
	}
}
