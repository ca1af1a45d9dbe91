/*
 * Handles remove-all for the location list. It logs an analytics click, counts the press, and then
 * calls confirmRemoveAll on fragment.locationList when getLocations returns a non-empty list.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

import com.google.analytics.tracking.android.GoogleAnalytics;

class RemoveAllLocationsClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    RemoveAllLocationsClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - remove all location", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // When the list is already empty, confirmRemoveAll is skipped and nothing else happens.
        if (!fragment.locationList.getLocations().isEmpty()) {
            // Emptiness is checked through getLocations, whereas the Bluetooth, NFC and Wi-Fi
            // lists use getItems.
            fragment.locationList.confirmRemoveAll();
        }
    }
}
