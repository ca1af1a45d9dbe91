/*
 * Handles the fragment's add-NFC button. It records an analytics click and counts the press
 * through AppRater. It then calls NFCManagerListActivity.showSavedDialog for the profile selected
 * in fragment.profileSpinner, together with fragment.nfcList.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.Spinner;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.nfcschedule.NFCManagerListActivity;

class AddNfcClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    AddNfcClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - add nfc", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // When the spinner has no selection, nothing past this point runs, but the analytics event
        // and launch count are still recorded.
        final int position = fragment.profileSpinner.getSelectedItemPosition();
        if (position != Spinner.INVALID_POSITION) {
            // The cast assumes the spinner's adapter holds Profile items.
            Profile profile = (Profile) fragment.profileSpinner.getItemAtPosition(position);
            NFCManagerListActivity.showSavedDialog(fragment.context, fragment, profile, fragment.nfcList);
        }
    }
}
