/*
 * Handles the fragment's add-Wi-Fi button. It records an analytics click and counts the press
 * through AppRater. It then opens WifiManagerListActivity's add dialog for the profile selected in
 * fragment.profileSpinner, passing fragment.wifiList along with it.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.Spinner;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.wifischedule.WifiManagerListActivity;

class AddWifiClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    AddWifiClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - add wifi", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // When the spinner has no selection, the dialog is not shown, but the analytics event and
        // launch count are still recorded.
        final int position = fragment.profileSpinner.getSelectedItemPosition();
        if (position != Spinner.INVALID_POSITION) {
            // The cast assumes the spinner's adapter holds Profile items.
            Profile profile = (Profile) fragment.profileSpinner.getItemAtPosition(position);
            WifiManagerListActivity.showAddWifiDialog(fragment.context, fragment, profile, fragment.wifiList);
        }
    }
}
