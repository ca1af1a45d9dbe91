/*
 * Handles remove-all for the NFC list. It logs an analytics click, counts the press with AppRater,
 * and calls confirmRemoveAll on fragment.nfcList only when its items are non-empty.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

import com.google.analytics.tracking.android.GoogleAnalytics;

class RemoveAllNfcClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    RemoveAllNfcClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - remove all nfc", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // When the list is already empty, nothing is removed.
        if (!fragment.nfcList.getItems().isEmpty()) {
            // The analytics event and launch count are sent whether or not this runs.
            fragment.nfcList.confirmRemoveAll();
        }
    }
}
