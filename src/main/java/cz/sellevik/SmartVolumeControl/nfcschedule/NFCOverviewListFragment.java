/*
 * Shows the NFC overview tab: a header with the last scanned tag and the last applied profile,
 * read from default shared preferences, above a list of profiles and their NFC items supplied by
 * NFCOverviewListAdapter. The header and the list refresh on every resume. While the fragment is
 * resumed, a receiver for the profile-changed broadcast is registered, and onPause unregisters it.
 * Row taps open dialogs through NFCManagerListActivity, and the results return in
 * onActivityResult, which writes new or changed NFC items to the database after duplicate and
 * overlap checks. The inflated view and any open dialog sit in static fields, so the banner and
 * configuration-change code can reach them.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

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
import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.Preferences;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ServiceUtils;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

public class NFCOverviewListFragment extends SherlockListFragment implements BannerCallback {


    /**
     * Static, so it holds the view of whichever instance inflated last; the header lookups and the
     * banner attachment both use it.
     */
    public static View fragmentView;
    private TextView lastNfcLabel, lastProfileLabel, nfcValue, profileValue;

    /**
     * The NFC dialog that is open, if any; onConfigurationChanged dismisses it, clears it to null
     * and may reopen it.
     */
    public static Dialog dialog;
    private NFCOverviewListAdapter adapter;

    private Context context;

    public static NFCOverviewListFragment newInstance() {
        return new NFCOverviewListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Sends a screen view under a fixed name to the tracker for ServiceUtils.trackingId each
        // time the view is created.
        GoogleAnalytics.getInstance(container.getContext()).getTracker(ServiceUtils.trackingId).sendView("NFC overview list fragment");

        fragmentView = inflater.inflate(R.layout.nfc_overview_fragment, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // context stays null until this point, and bindHeader, the dialog helpers and the database
        // calls all depend on it.
        context = getActivity();

        setHasOptionsMenu(true);

        lastNfcLabel = (TextView) fragmentView.findViewById(R.id.nfc_top_item_last_nfc_label);
        lastProfileLabel = (TextView) fragmentView.findViewById(R.id.nfc_top_item_last_profile_label);
        nfcValue = (TextView) fragmentView.findViewById(R.id.nfc_top_item_nfc_value);
        profileValue = (TextView) fragmentView.findViewById(R.id.nfc_top_item_profile_value);

        bindHeader();

        getListView().setDividerHeight(0);
    }

    /**
     * Returns early while any of the four header views is unbound, so a call made before
     * onActivityCreated does nothing.
     */
    final void bindHeader() {
        if (lastNfcLabel == null || lastProfileLabel == null || nfcValue == null || profileValue == null)
            return;

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        lastNfcLabel.setTypeface(tf);
        lastProfileLabel.setTypeface(tf);
        nfcValue.setTypeface(tf);
        profileValue.setTypeface(tf);

        int skinId = ThemeHelper.getSkinType(context);
        int color = ThemeHelper.getSkinColor(context, skinId);
        nfcValue.setTextColor(color);
        profileValue.setTextColor(color);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // get name of last scanned nfc
        String lastNfcName = sp.getString("nfc_last_name", getString(R.string.timers_week_no_next_label));
        nfcValue.setText(lastNfcName);
        // get name of last changed profile
        String lastProfileName = sp.getString("nfc_last_profile", getString(R.string.timers_week_no_next_label));
        profileValue.setText(lastProfileName);
    }


    /**
     * Set when the fragment becomes visible; the next onResume consumes it once to reattach the ad
     * banner.
     */
    boolean pendingRefresh = false;

    @Override
    public void onResume() {
        super.onResume();

        if (pendingRefresh) {
            pendingRefresh = false;
            AdBannerManager.getInstance(getActivity()).attachTo(fragmentView);
        }

        bindHeader();
        reloadList();
        // A fresh receiver is built on every resume and unregistered in onPause, so each
        // registration has a matching unregister. Its action is the same one NFCScanActivity
        // broadcasts after a profile change.
        profileChangedReceiver = new NFCOverviewReceiver(this);
        IntentFilter intentFilter = new IntentFilter("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
        getActivity().registerReceiver(profileChangedReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(profileChangedReceiver);
        super.onPause();
    }

    /**
     * Profile chosen by the last tap on a profile row. The add and attach results in
     * onActivityResult use it, and the attach path clears it afterward.
     */
    private Profile selectedProfile = null;

    /**
     * The first call creates and installs the adapter, and later calls only ask that adapter to
     * reload its profiles.
     */
    public void reloadList() {
        bindHeader();
        if (adapter == null) {
            adapter = new NFCOverviewListAdapter(getActivity());
            setListAdapter(adapter);
        } else
            adapter.reloadProfiles();
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // Rows are Object arrays. Index 0 is the profile's Profile; index 1 is the
        // NFCItem, or null for a profile row.
        Object[] item = ((NFCOverviewListAdapter) listView.getAdapter()).getRowAt(position);

        if (item != null) {
            // profile row clicked
            if (item[1] == null) {
                selectedProfile = ((Profile) item[0]);
                // display added dialog for selected profile
                if (context != null) {
                    NFCManagerListActivity.showSavedDialog(context, this, selectedProfile, null);
                }
            } else {
                // nfc row clicked
                Profile itemHolder = (Profile) item[0];
                NFCItem nfc = (NFCItem) item[1];
                NFCManagerListActivity.showEditDialog(context, nfc, this, -1, itemHolder.profileId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 8894:
                if (resultCode == Activity.RESULT_OK) {
                    // The scanned tag arrives under extra_nfc_id, the key that
                    // NFCReaderWriterActivity uses for its new NFCItem. A tag UID already stored
                    // in the database is refused with a toast; otherwise the add dialog opens for
                    // selectedProfile.
                    NFCItem nfc = (NFCItem) data.getParcelableExtra("extra_nfc_id");

                    // check if nfc tag already exist in db
                    if (DatabaseHelper.nfcKeyExists(context, nfc.tagUid)) {
                        Toast.makeText(context, R.string.nfc_input_error_exists, Toast.LENGTH_SHORT).show();
                    } else {
                        NFCManagerListActivity.showAddDialog(context, this, nfc, selectedProfile.profileId, null);
                    }
                }
                break;
            case 7894:
                if (resultCode == Activity.RESULT_OK) {
                    NFCItem nfc = data.getParcelableExtra("extra_nfc");
                    if (selectedProfile != null) {
                        // Matches by database id, so a tag already attached to this profile is
                        // refused with a toast that names it, and nothing is saved.
                        for (Object entry : selectedProfile.appFilters) {
                            NFCItem item = (NFCItem) entry;
                            if (nfc.dbId == item.dbId) {
                                // tell user that NFC is already in list

                                StringBuilder builder = new StringBuilder();
                                builder.append(getString(R.string.pref_profiles_nfc_already_in_list_pre_msg))
                                        .append(" ")
                                        .append(nfc.name)
                                        .append(" ")
                                        .append(getString(R.string.pref_profiles_nfc_already_in_list_post_msg));

                                Toast.makeText(getActivity(), builder, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // An enabled tag that warnGlobalOverlap reports as conflicting is still
                        // saved, but as disabled rather than refused.
                        if (nfc.enabled) {
                            if (NFCItem.warnGlobalOverlap(getActivity(), selectedProfile, nfc, false)) {
                                nfc.enabled = false;
                            }
                        }

                        try {
                            DatabaseHelper.addNfcItemToProfile(getActivity(), nfc, selectedProfile.profileId);
                        } catch (SQLiteException ex) {
                            // failed to save into db
                            Toast.makeText(getActivity(), R.string.nfc_overview_save_error_msg, Toast.LENGTH_LONG).show();
                        }
                        // Cleared even when the save failed, so the next attach needs a new tap on
                        // a profile row.
                        selectedProfile = null;
                    }
                }
                break;
            case 4987:
                if (resultCode == Activity.RESULT_OK) {
                    // activity returns update nfc item in intent
                    NFCItem nfc = data.getParcelableExtra("extra_nfc");
                    if (nfc != null) {
                        // An overlapping edited tag is first stored as disabled and then fully
                        // updated. A database error at either step shows a single toast and skips
                        // what remains.
                        boolean overlapping = NFCItem.warnOverlap(getActivity(), nfc);
                        try {
                            if (overlapping) {
                                nfc.enabled = false;
                                DatabaseHelper.setNfcItemEnabled(getActivity(), nfc);
                            }
                            DatabaseHelper.updateNfcItem(getActivity(), nfc);
                        } catch (SQLiteException ex) {
                            // failed to save nfc item
                            Toast.makeText(getActivity(), R.string.nfc_overview_save_error_msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.nfc_overview_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_preferences:
                // Both menu actions clear MainTabsActivity.finishOnLeave before they start their
                // activity; an unhandled item id returns false.
                MainTabsActivity.finishOnLeave = false;
                Intent intent = new Intent(getActivity(), Preferences.class);
                startActivity(intent);
                return true;
            case R.id.menu_manage_nfc:
                MainTabsActivity.finishOnLeave = false;
                Intent manageIntent = new Intent(getActivity(), NFCManagerListActivity.class);
                startActivity(manageIntent);
                return true;
        }
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Ignores the change once the activity is gone or finishing. Becoming visible only flags a
        // banner refresh for onResume, while becoming hidden reattaches the banner at once.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (visible) {
            pendingRefresh = true;
        } else {
            AdBannerManager.getInstance(getActivity()).attachTo(fragmentView);
        }
    }

    @Override
    public void onHidden() {

    }

    /**
     * on configuration changed - orientation
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An open NFC dialog is dismissed and rebuilt according to pendingAction: 1 saved, 2 add, 3
        // edit. Any other value only closes it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            switch (NFCManagerListActivity.pendingAction) {
                case 1:
                    NFCManagerListActivity.reopenSavedDialog();
                    break;
                case 2:
                    NFCManagerListActivity.reopenAddDialog();
                    break;
                case 3:
                    NFCManagerListActivity.reopenEditDialog();
                    break;
            }
        } else if (!NFCReaderWriterActivity.active) {
            // recreate ads banners
            AdBannerManager.release();
            // With no dialog open and the reader screen not active, the banner is released and
            // rebuilt on this fragment's view; while the reader is active, the banner is left
            // alone.
            AdBannerManager.getInstance(context).attachTo(fragmentView);
        }
        super.onConfigurationChanged(newConfig);
    }

    // last changed profile, last accessed nfc receiver
    private BroadcastReceiver profileChangedReceiver;
}
