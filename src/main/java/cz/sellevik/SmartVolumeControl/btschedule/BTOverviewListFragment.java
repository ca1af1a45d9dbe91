/*
 * Shows the Bluetooth overview: labels with the last device and last profile from shared
 * preferences, above a list of profiles and their devices. Tapping a profile row opens the add
 * chooser and remembers that profile until onActivityResult stores the chosen device; tapping a
 * device row opens the edit dialog. A receiver registered in onResume and removed in onPause
 * listens for profile changes. refreshList reloads both the labels and the list. The inflated view
 * and any open dialog sit in static fields; on a configuration change the dialog is dismissed and
 * reopened through BTManagerListActivity.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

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
import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.Preferences;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ServiceUtils;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

public class BTOverviewListFragment extends SherlockListFragment implements BannerCallback {

    private Context context;

    private TextView lastBtLabel;
    private TextView lastProfileLabel;

    private TextView btValue;
    private TextView profileValue;

    private BTOverviewAdapter adapter;

    private BroadcastReceiver profileChangeReceiver;

    /**
     * Static, so it holds the most recently inflated view; the ad banner manager attaches to it.
     */
    public static View fragmentView;

    /**
     * Profile whose row was tapped; onActivityResult reads it for request 53421 and clears it
     * after a save.
     */
    private Profile selectedProfile = null;

    /**
     * When non-null, onConfigurationChanged dismisses this dialog and reopens it instead of
     * reattaching the banner.
     */
    public static Dialog dialog;
    /**
     * Set when the fragment becomes visible; the next onResume attaches the ad banner once and
     * clears the flag.
     */
    boolean pendingRefresh = false;

    public static BTOverviewListFragment newInstance()
    {
        return new BTOverviewListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Records a screen view with the analytics tracker each time the view is created.
        GoogleAnalytics.getInstance(container.getContext()).getTracker(ServiceUtils.trackingId).sendView("BT overview list fragment");

        fragmentView = inflater.inflate(R.layout.bt_overview_fragment, container, false);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The activity serves as the context for fonts, preferences and dialogs.
        context = getActivity();

        setHasOptionsMenu(true);

        lastBtLabel = (TextView) fragmentView.findViewById(R.id.bt_top_item_last_bt_label);
        lastProfileLabel = (TextView) fragmentView.findViewById(R.id.bt_top_item_last_profile_label);

        btValue = (TextView) fragmentView.findViewById(R.id.bt_top_item_bt_value);
        profileValue = (TextView) fragmentView.findViewById(R.id.bt_top_item_profile_value);

        updateLabels();

        // A divider height of zero removes the lines between rows.
        getListView().setDividerHeight(0);
    }

    final void updateLabels()
    {
        // Returns without doing anything when called before onActivityCreated has bound the views.
        if (lastBtLabel == null || lastProfileLabel == null || btValue == null || profileValue == null)
            return;

        Typeface lightFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        lastBtLabel.setTypeface(lightFont);
        lastProfileLabel.setTypeface(lightFont);

        btValue.setTypeface(lightFont);
        profileValue.setTypeface(lightFont);

        final int theme = ThemeHelper.getSkinType(context);

        final int color = ThemeHelper.getSkinColor(context, theme);
        btValue.setTextColor(color);
        profileValue.setTextColor(color);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Until a value is stored, both fields show the 'no next' string.
        btValue.setText(prefs.getString("bt_last_bt", getString(R.string.timers_week_no_next_label)));
        profileValue.setText(prefs.getString("bt_last_profile", getString(R.string.timers_week_no_next_label)));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (pendingRefresh)
        {
            pendingRefresh = false;

            AdBannerManager.getInstance(getActivity()).attachTo(fragmentView);
        }

        updateLabels();
        // The list is reloaded on every resume, so it reflects database changes made while this
        // screen was paused.
        refreshList();

        // A new receiver is registered on every resume and unregistered in onPause, which keeps
        // the two calls paired.
        profileChangeReceiver = new BTOverviewReceiver(this);

        IntentFilter intentFilter = new IntentFilter("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
        getActivity().registerReceiver(profileChangeReceiver, intentFilter);
    }

    @Override
    public void onPause()
    {
        getActivity().unregisterReceiver(profileChangeReceiver);

        super.onPause();
    }

    public void refreshList()
    {
        updateLabels();

        // The first call creates and attaches the adapter; later calls reload it in place.
        if (adapter == null)
        {
            adapter = new BTOverviewAdapter(getActivity());
            setListAdapter(adapter);
        }
        else
            adapter.reload();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        BTOverviewAdapter adapter = (BTOverviewAdapter) l.getAdapter();

        // Each row holds a profile at index 0 and a device at index 1; a null row is ignored.
        Object[] data = adapter.getRow(position);

        if (data == null)
            return;
        // No device means the profile row itself was tapped, so the profile is remembered for
        // onActivityResult and the add chooser opens.
        if (data[1] == null)
        {
            selectedProfile = (Profile) data[0];

            if (context != null)
                BTManagerListActivity.showAddChooser(context, this, selectedProfile, null);
        }
        else {
            Profile profile = (Profile) data[0];
            BTItem item = (BTItem) data[1];

            // Devices with address "-2" are not editable here
            if (item.address != null && item.address.equals("-2"))
            {
                Toast.makeText(getActivity(), R.string.elsewhere_bt_cant_be_edited_toast, Toast.LENGTH_LONG).show();
            }
            else {
                BTManagerListActivity.showEditDialog(
                        context,
                        item,
                        this,
                        -1,
                        profile.profileId
                );
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Device chosen for the selected profile
            case 53421:

                if (resultCode == Activity.RESULT_OK)
                {
                    // The chosen device arrives as a Parcelable extra.
                    BTItem item = data.getParcelableExtra("extra_bt");

                    if (selectedProfile != null)
                    {
                        // A device already in the profile, matched by index, is rejected with a
                        // toast; in that case selectedProfile stays set.
                        for (Object n : selectedProfile.bluetoothDevices) {
                            if (item.deviceIndex == ((BTItem) n).deviceIndex) {
                                StringBuilder builder = new StringBuilder();
                                builder.append(getString(R.string.pref_profiles_bt_already_in_list_pre_msg));
                                builder.append(" ").append(item.displayName).append(" ");
                                builder.append(getString(R.string.pref_profiles_bt_already_in_list_post_msg));

                                Toast.makeText(getActivity(), builder, Toast.LENGTH_LONG).show();

                                return;
                            }
                        }

                        // If the overlap check returns true, the device is saved disabled.
                        if (item.enabled && BTItem.showOverlapWarning(getActivity(), selectedProfile, item, false))
                            item.enabled = false;

                        try {
                            DatabaseHelper.addBtItemToProfile(getActivity(), item, selectedProfile.profileId);
                        } catch (SQLiteException ignored) {
                            Toast.makeText(getActivity(), R.string.bt_overview_save_error_msg, Toast.LENGTH_LONG).show();
                        }

                        // Cleared so that a later result without a new row tap adds nothing.
                        selectedProfile = null;
                    }
                }
                break;
            // Existing device edited
            case 654321:

                if (resultCode == Activity.RESULT_OK)
                {
                    BTItem item = data.getParcelableExtra("extra_bt");

                    if(item == null)
                        return;

                    // An edit that now overlaps is disabled, and that flag is saved first; if that
                    // save fails, the update below is skipped.
                    if(BTItem.warnIfOverlapping(getActivity(), item)) {
                        try {
                            item.enabled = false;
                            DatabaseHelper.setBtItemEnabled(getActivity(), item);
                        } catch (SQLiteException e) {
                            Toast.makeText(getActivity(), R.string.bt_overview_save_error_msg, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    try {
                        // The edited fields are saved after any disabling.
                        DatabaseHelper.updateBtItem(getActivity(), item);
                    } catch (SQLiteException e) {
                        Toast.makeText(getActivity(), R.string.bt_overview_save_error_msg, Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.bt_overview_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled item clears MainTabsActivity.finishOnLeave before starting its activity and
        // returns true; other ids return false so other handlers can act on them.
        switch (item.getItemId())
        {
            case R.id.menu_manage_bt:
                MainTabsActivity.finishOnLeave = false;

                startActivity(new Intent(getActivity(), BTManagerListActivity.class));
                return true;
            case R.id.menu_preferences:
                MainTabsActivity.finishOnLeave = false;

                startActivity(new Intent(getActivity(), Preferences.class));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // Ignored while detached or finishing, because the banner manager needs the activity.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        // Becoming visible defers the banner attach to the next onResume; becoming hidden attaches
        // the banner at once.
        if (visible)
            pendingRefresh = true;
        else
        {
            AdBannerManager.getInstance(getActivity()).attachTo(fragmentView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;

            // Reopen the dialog that was showing before the change
            switch (BTManagerListActivity.pendingAction)
            {
                // pendingAction values 1 to 4 reopen the add chooser, manual entry, the system
                // device list and the edit dialog; any other value leaves the dialog closed.
                case 1:
                    BTManagerListActivity.reopenAddChooser();
                    break;
                case 2:
                    BTManagerListActivity.reopenManualAdd();
                    break;
                case 3:
                    BTManagerListActivity.reopenSystemAdd();
                    break;
                case 4:
                    BTManagerListActivity.reopenEdit();
                    break;
            }
        }
        else {
            // With no dialog open, the banner is released and a new one is attached to the current
            // view.
            AdBannerManager.release();
            AdBannerManager.getInstance(context).attachTo(fragmentView);
        }

        // The superclass call comes last, after the dialog or the banner has been handled.
        super.onConfigurationChanged(newConfig);
    }
}
