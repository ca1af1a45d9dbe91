/*
 * Handles the enable toggle of one network row in the overview list. Before enabling, it checks
 * that the network has the identifier the current preference needs and that showOverlapWarning
 * does not object. It then saves the enabled state for the row's profile. Turning a toggle off
 * skips the checks and is saved directly.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ServiceUtils;

class WifiItemToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final WifiOverviewListAdapter adapter;
    private final WiFiItem item;
    private final ToggleButton toggle;
    private final Profile group;

    WifiItemToggleListener(WifiOverviewListAdapter adapter, WiFiItem item, ToggleButton toggle, Profile group) {
        this.adapter = adapter;
        this.item = item;
        this.toggle = toggle;
        this.group = group;
    }

    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
        // The flag is set before the checks; unchecking the button in a rejected path calls this
        // listener again with false, which resets the flag and saves the disabled state.
        item.enabled = isChecked;
        if (isChecked) {
            // When the pref_wifi_change_by preference is true, the item needs a non-empty bssid;
            // otherwise it needs a non-empty ssid.
            boolean bssid = PreferenceManager.getDefaultSharedPreferences( adapter.context ).getBoolean("pref_wifi_change_by", false);
            if (bssid) {
                if (item.bssid == null || item.bssid.equals("")) {
                    Toast.makeText(adapter.context, R.string.wifi_input_error_enable, Toast.LENGTH_SHORT).show();
                    toggle.setChecked( false );
                    return;
                }
            }
            else {
                if (item.ssid == null || item.ssid.equals("")) {
                    Toast.makeText(adapter.context, R.string.wifi_input_error_enable, Toast.LENGTH_SHORT).show();
                    toggle.setChecked( false );
                    return;
                }
            }
            // A true result from showOverlapWarning cancels the enable; item.enabled is reset here
            // as well as through the re-entrant unchecked call.
            boolean noPopup = WiFiItem.showOverlapWarning( adapter.context, group, item, true );
            if (noPopup) {
                buttonView.setChecked(false);
                item.enabled = false;
                return;
            }
        }

        // After a save, a true result from countDefaultProfiles shows an extra warning; a database
        // error only shows a toast and leaves the toggle as it is.
        try {
            DatabaseHelper.setWifiEnabledForProfile( adapter.context, item, group.profileId );
            if (ServiceUtils.countDefaultProfiles(adapter.context)) {
                ServiceUtils.showElsewhereWarning(adapter.context);
            }
        } catch (SQLiteException e) {
            Toast.makeText(adapter.context, R.string.wifi_overview_save_error_msg, Toast.LENGTH_LONG ).show();
        }
    }
}
