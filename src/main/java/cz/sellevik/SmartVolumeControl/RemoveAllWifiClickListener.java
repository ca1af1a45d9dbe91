/*
 * Handles remove-all for the Wi-Fi list. It logs an analytics click, counts the press with
 * AppRater, and then empties fragment.wifiList.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

import com.google.analytics.tracking.android.GoogleAnalytics;

class RemoveAllWifiClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    RemoveAllWifiClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - remove all wifi", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // When the list is already empty, nothing is removed.
        if (!fragment.wifiList.getItems().isEmpty()) {
            // Unlike the other remove-all buttons, which call a confirm method, this calls clear
            // on the list directly.
            fragment.wifiList.clear();
        }
    }
}
