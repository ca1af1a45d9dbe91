/*
 * Reacts to the GPS profiles switch by starting or stopping GPSProfilesService directly rather
 * than writing a preference. fragment.gpsServiceRunning holds the last state this listener acted
 * on. Turning the switch on is refused when ProfileLimiter lists the GPS profile key.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.widget.CompoundButton;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

class GpsToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    final ProfilesFragment fragment;

    GpsToggleListener2(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(final CompoundButton p1, final boolean p2) {
        // Programmatic changes made while fragment.loadingToggles is true neither start nor stop
        // the service.
        if (!fragment.loadingToggles) {
            GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - GPS toggle", "click", (long) 0);

            if ((ProfileLimiter.isListed("limiter_gp_profile")) && p2) {
                fragment.locationToggle.setChecked(false);
                MainTabsActivity.finishOnLeave = false;
                Intent intent = new Intent(fragment.getActivity(), LimitedDialogActivity.class);
                fragment.startActivity(intent);
            } else if (fragment.gpsServiceRunning != p2) {
                fragment.gpsServiceRunning = p2;
                if (p2) {
                    // startService is skipped when ServiceUtils already reports GPSProfilesService
                    // as running.
                    if (!ServiceUtils.isServiceRunning(fragment.getActivity(), GPSProfilesService.class.getName()))
                        fragment.getActivity().startService(new Intent(fragment.getActivity(), GPSProfilesService.class));
                } else {
                    // Stopping needs no check, because stopService on a service that is not
                    // running has no effect.
                    fragment.getActivity().stopService(new Intent(fragment.getActivity(), GPSProfilesService.class));
                }
            }
        }
    }
}
