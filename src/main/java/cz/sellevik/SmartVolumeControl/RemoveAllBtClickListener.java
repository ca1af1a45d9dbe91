/*
 * Handles remove-all for the Bluetooth list. It logs an analytics click, counts the press, and
 * then hands fragment.btList to confirmClearAll, but only if the list is non-empty.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

import com.google.analytics.tracking.android.GoogleAnalytics;

class RemoveAllBtClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    RemoveAllBtClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - remove all bt", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // When the list is already empty, nothing is removed.
        if (!fragment.btList.getItems().isEmpty()) {
            // The analytics event and launch count above are recorded even when the list is empty.
            fragment.btList.confirmClearAll();
        }
    }
}
