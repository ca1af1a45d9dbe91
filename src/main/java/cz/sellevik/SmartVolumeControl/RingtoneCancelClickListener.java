/*
 * Clears the profile's ringtone through fragment.clearRingtone after logging an analytics click
 * and counting the press with AppRater. No limiter check runs here, unlike the ringtone picker
 * button.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

import com.google.analytics.tracking.android.GoogleAnalytics;

class RingtoneCancelClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    RingtoneCancelClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - ringtone cancel", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        fragment.clearRingtone();
    }
}
