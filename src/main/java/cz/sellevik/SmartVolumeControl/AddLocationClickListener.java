/*
 * Handles the add-location button. After recording an analytics click and counting the press with
 * AppRater, it shows LocationPickerDialog for the fragment. Unlike the Bluetooth, NFC and Wi-Fi
 * add buttons, it does not check for a selected profile.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

import com.google.analytics.tracking.android.GoogleAnalytics;

class AddLocationClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    AddLocationClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - add location", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        LocationPickerDialog.showForFragment(fragment);
    }
}
