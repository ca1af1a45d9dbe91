/*
 * Shows the WiFi items of every profile through WifiOverviewListAdapter, under a header with the
 * last network and profile, which are read from default shared preferences. Clicking a profile row
 * opens the add dialog and clicking an item opens the edit dialog. Results with request codes
 * 54321 and 654321 are written to the database, and the list is reloaded on each resume. The
 * static rootView and dialog are shared with the dialog listeners, which set and clear dialog and
 * move the ad banner between the dialog and this view, so a configuration change can close and
 * rebuild an open dialog.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Preferences;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ServiceUtils;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

public class WifiOverviewListFragment extends SherlockListFragment implements BannerCallback {

    private WifiOverviewListAdapter adapter;
    private Context context;
    /**
     * Static so that the dialog listeners can reattach the ad banner here; each onCreateView
     * replaces it with the newest fragment's view.
     */
    public static View rootView;
    public static Dialog dialog;

    private Profile selectedProfile = null;

    /**
     * Set by onVisibilityChanged(true) and used once in onResume, which reattaches the banner and
     * resets the flag.
     */
    boolean needsRefresh = false;

    private BroadcastReceiver profileChangedReceiver;

    // Last profile wifi header
    private TextView lastWifiLabel, lastProfileLabel, wifiValue, profileValue;

    public static WifiOverviewListFragment newInstance() {
        return new WifiOverviewListFragment();
    }

    public WifiOverviewListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(container.getContext()).getTracker(ServiceUtils.trackingId).sendView("Wifi overview list fragment");
        rootView = inflater.inflate(R.layout.wifi_overview_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);

        // Initialization of last profile wifi header
        lastWifiLabel = (TextView) rootView.findViewById(R.id.wifi_top_item_last_wifi_label);
        lastProfileLabel = (TextView) rootView.findViewById(R.id.wifi_top_item_last_profile_label);
        wifiValue = (TextView) rootView.findViewById(R.id.wifi_top_item_wifi_value);
        profileValue = (TextView) rootView.findViewById(R.id.wifi_top_item_profile_value);
        // The header is filled here from stored preferences, and again on each resume and each
        // list reload.
        updateHeader();

        ListView lv = getListView();
        lv.setDividerHeight(0);
    }

    final void updateHeader(){
        // The four views stay null until onActivityCreated binds them, and reloadList also calls
        // this method, so it returns early in that case.
        if(lastWifiLabel == null || lastProfileLabel == null || wifiValue == null || profileValue == null){
            return;
        }

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        lastWifiLabel.setTypeface(tf);
        lastProfileLabel.setTypeface(tf);
        wifiValue.setTypeface(tf);
        profileValue.setTypeface(tf);

        int themeColor = ThemeHelper.getSkinType(context);
        int accentColor = ThemeHelper.getSkinColor(context, themeColor);
        wifiValue.setTextColor(accentColor);
        profileValue.setTextColor(accentColor);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When a key has not been stored yet, both values fall back to the same resource label.
        wifiValue.setText(sharedPreferences.getString("wifi_last_wifi", getString(R.string.timers_week_no_next_label)));
        profileValue.setText(sharedPreferences.getString("wifi_last_profile", getString(R.string.timers_week_no_next_label)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching the banner is deferred to this point when it was requested while the fragment
        // was not resumed.
        if (needsRefresh) {
            needsRefresh = false;
            AdBannerManager.getInstance(getActivity()).attachTo(rootView);
        }
        updateHeader();
        reloadList();

        // A new receiver is registered on each resume and unregistered in onPause. Keeping this
        // pairing matters: unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered, and a missing unregister leaks the registration.
        profileChangedReceiver = new WifiScanReceiver(this);
        IntentFilter wifiScanFilter = new IntentFilter("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
        getActivity().registerReceiver(profileChangedReceiver, wifiScanFilter);
    }

    @Override
    public void onPause() {

        getActivity().unregisterReceiver(profileChangedReceiver);

        super.onPause();
    }

    public void reloadList() {
        updateHeader();
        // Load database entries
        if (adapter == null) {
            adapter = new WifiOverviewListAdapter(getActivity());
            setListAdapter(adapter);
        } else {
            adapter.reload();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        WifiOverviewListAdapter adapter = (WifiOverviewListAdapter) l.getAdapter();
        Object[] entry = adapter.getEntry(position);
        if (entry != null) {
            // entry[0] is always the Profile. A null entry[1] means the clicked row carries no
            // WiFi item, so the add dialog opens for that profile.
            if (entry[1] == null) {
                // Kept so the result handler for 54321 knows which profile receives the picked
                // network.
                selectedProfile = (Profile) entry[0];
                if (context != null) {
                    // Open dialog to add new item
                    WifiManagerListActivity.showAddWifiDialog(context, this, selectedProfile, null);
                }
            } else {
                Profile p = (Profile) entry[0];
                WiFiItem item = (WiFiItem) entry[1];
                // Checking for null before equals avoids a NullPointerException on items that have
                // no BSSID.
                if (item.bssid != null && item.bssid.equals("-2")) {
                    // It's one of elsewhere items. Only the state can be changed
                    Toast.makeText(getActivity(), R.string.elsewhere_wifi_cant_be_edited_toast, Toast.LENGTH_LONG).show();
                } else {
                    // Call edit dialog
                    WifiManagerListActivity.showEditDialog(context, item, this, -1, p.profileId);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 54321 brings back a picked network for selectedProfile and 654321 brings back an edited
        // item; any other request code is ignored.
        if (requestCode == 54321) {
            if (resultCode == Activity.RESULT_OK) {
                WiFiItem wi = data.getParcelableExtra("extra_wifi");
                // If no profile was remembered, the returned network is dropped.
                if (selectedProfile != null) {
                    // Check whether item with this networkId already exists
                    boolean found = false;
                    // Duplicates are found by networkId among the profile's items. For example, if
                    // networkId 7 is already there, a toast appears, nothing is saved, and
                    // selectedProfile stays set.
                    for (Object obj : selectedProfile.wifiProfiles) {
                        WiFiItem item = (WiFiItem) obj;
                        if (wi.networkId == item.networkId) {
                            Toast.makeText(getActivity(), getString(R.string.pref_profiles_wifi_already_in_list_pre_msg) + " " + wi.ssid + " " + getString(R.string.pref_profiles_wifi_already_in_list_post_msg), Toast.LENGTH_LONG).show();
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        // Only an enabled item is checked; when showOverlapWarning reports an
                        // overlap, the item is still saved, but disabled.
                        if (wi.enabled && WiFiItem.showOverlapWarning(getActivity(), selectedProfile, wi, false)) {
                            wi.enabled = false;
                        }
                        // Add it to the database
                        try {
                            // Nothing is reloaded here, because onResume, which follows a returned
                            // result, reloads the list.
                            DatabaseHelper.addWifiItemToProfile(getActivity(), wi, selectedProfile.profileId);
                        } catch (SQLiteException e) {
                            Toast.makeText(getActivity(), R.string.wifi_overview_save_error_msg, Toast.LENGTH_LONG).show();
                        }
                        // The profile is cleared on the not-found path even when saving failed.
                        selectedProfile = null;
                    }
                }
            }
        } else if (requestCode == 654321) {
            if (resultCode == Activity.RESULT_OK) {
                WiFiItem item = data.getParcelableExtra("extra_wifi");
                if (item != null) {
                    // Check for overlapping
                    if (WiFiItem.warnIfOverlapping(getActivity(), item)) {
                        // An overlapping item is first switched off in the database; if that write
                        // fails, the method returns and the full update below is skipped.
                        try {
                            item.enabled = false;
                            DatabaseHelper.setWifiItemEnabled(getActivity(), item);
                        } catch (SQLiteException e) {
                            Toast.makeText(getActivity(), R.string.wifi_overview_save_error_msg, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Update the database entry
                    try {
                        // This update runs for every returned item, whether it overlaps or not.
                        DatabaseHelper.updateWifiItem(getActivity(), item);
                    } catch (SQLiteException e) {
                        Toast.makeText(getActivity(), R.string.wifi_overview_save_error_msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    //---------- MENU ---------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.wifi_overview_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_preferences:
                MainTabsActivity.finishOnLeave = false;
                Intent intent = new Intent(getActivity(), Preferences.class);
                startActivity(intent);
                break;
            case R.id.menu_manage_wifi:
                MainTabsActivity.finishOnLeave = false;
                Intent wi_intent = new Intent(getActivity(), WifiManagerListActivity.class);
                startActivity(wi_intent);
                break;
            default:
                // Returning false for other ids passes the menu event on to other handlers.
                result = false;
                break;
        }

        return result;
    }

    /* (non-Javadoc)
                 * @see cz.sellevik.SmartVolumeControl.cleanup.BannerCallback#onVisibilityChanged(boolean)
                 */
    @Override
    public void onVisibilityChanged(boolean visible) {
        // Ignored once the fragment is detached or its activity is finishing. When visible, the
        // banner attach waits for onResume through needsRefresh; when hidden, the banner is
        // reattached at once.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (visible) {
                // Set the flag to handle it on resume
                needsRefresh = true;
            } else {
                AdBannerManager.getInstance(getActivity()).attachTo(rootView);
            }
        }
    }

    /* (non-Javadoc)
                 * @see cz.sellevik.SmartVolumeControl.cleanup.BannerCallback#onHidden()
                 */
    @Override
    public void onHidden() {
        // No-op
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // dialog is non-null only between the show and dismiss listeners, so this branch runs
        // while a WiFi dialog is open.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;

            // pendingAction was recorded when the open dialog was shown, and
            // WifiDialogShowListener records 4; -1 or any value not listed restores nothing.
            switch (WifiManagerListActivity.pendingAction) {
                case 1:
                    WifiManagerListActivity.restoreAddDialog();
                    break;
                case 2:
                    WifiManagerListActivity.restoreManualAddDialog();
                    break;
                case 3:
                    WifiManagerListActivity.restoreSystemAddDialog();
                    break;
                case 4:
                    WifiManagerListActivity.restoreEditDialog();
                    break;
            }
        } else {
            // Without a dialog, the banner is released and then attached again to rootView.
            AdBannerManager.release();
            AdBannerManager.getInstance(context).attachTo(rootView);
        }

        super.onConfigurationChanged(newConfig);
    }
}
