/*
 * Acts on a tapped Wi-Fi scan result. The action depends on whether the network is already in the
 * database and on the type of the scan task's owner. A known network gets its stored id and is
 * either linked to the task's profile with a fragment reload, or handed to the list controller. An
 * unknown network is inserted into the database or added to the profile, and the owning screen is
 * refreshed. The progress dialog is dismissed in every branch that acts.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.R;

class ScanResultClickListener implements AdapterView.OnItemClickListener {
    final WifiScanTask task;
    private final WifiScanResultsAdapter adapter;

    ScanResultClickListener(WifiScanTask task, WifiScanResultsAdapter adapter) {
        this.task = task;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        WiFiItem item = (WiFiItem) adapter.getItem(position);
        if (DatabaseHelper.wifiExists(task.context, item.ssid, item.bssid)) {
            if (task.owner instanceof WifiOverviewListFragment) {
                item.networkId = DatabaseHelper.getWifiItemId(task.context, item);
                task.progressDialog.dismiss();
                // If the profile already lists this network id, a toast names the SSID and nothing
                // is saved.
                for (Object known : task.source.wifiProfiles) {
                    WiFiItem knownItem = (WiFiItem) known;
                    if (item.networkId == knownItem.networkId) {
                        StringBuilder toastMsg = new StringBuilder();
                        toastMsg.append(task.context.getString(R.string.pref_profiles_wifi_already_in_list_pre_msg));
                        toastMsg.append(" ").append(item.ssid).append(" ");
                        toastMsg.append(task.context.getString(R.string.pref_profiles_wifi_already_in_list_post_msg));

                        Toast.makeText(task.context, toastMsg, Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // An enabled item is stored disabled when showOverlapWarning returns true for it.
                if (item.enabled) {
                    if (WiFiItem.showOverlapWarning(task.context, task.source, item, false))
                        item.enabled = false;
                }
                try {
                    DatabaseHelper.addWifiItemToProfile(task.context, item, task.source.profileId);
                } catch (SQLiteException e) {
                    // A failed save is only reported by toast; the list is still reloaded below.
                    Toast.makeText(task.context, R.string.wifi_overview_save_error_msg, Toast.LENGTH_LONG).show();
                }
                task.source = null;
                ((WifiOverviewListFragment) task.owner).reloadList();
            }
            else if (task.owner instanceof ProfilesFragment) {
                item.networkId = DatabaseHelper.getWifiItemId(task.context, item);
                task.progressDialog.dismiss();
                // For the profiles fragment the known item goes only to the list controller, with
                // no database write here.
                task.listener.addItem(item);
            }
            else {
                // Any other owner type, such as the manager activity, only gets a duplicate
                // warning.
                Toast.makeText(task.context, R.string.wifi_input_error_exists, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (task.owner instanceof WifiManagerListActivity) {
                // The network is inserted before the dialog closes, and refreshList then rebuilds
                // the activity's list. Because task.context is cast to the activity, the context
                // passed to the task must be that activity.
                DatabaseHelper.insertWifiItem(task.context, item);
                task.progressDialog.dismiss();
                ((WifiManagerListActivity) task.context).refreshList();
            } else if (task.owner instanceof WifiOverviewListFragment) {
                task.progressDialog.dismiss();
                DatabaseHelper.addWifiItemToProfile(task.context, item, task.source.profileId);
                ((WifiOverviewListFragment) task.owner).reloadList();
            } else if (task.owner instanceof ProfilesFragment) {
                task.progressDialog.dismiss();
                DatabaseHelper.addWifiItemToProfile(task.context, item, task.source.profileId);
                task.listener.addItem(item);
            }
        }
    }
}
