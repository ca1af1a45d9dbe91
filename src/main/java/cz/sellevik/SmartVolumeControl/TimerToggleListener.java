/*
 * Reacts to the timer profiles switch. Unless the fragment is loading toggle states, it logs an
 * analytics click. It then either refuses a switch-on when ProfileLimiter lists the timer profile
 * key, or saves the state in pref_timer_service_enable. No widget is updated here.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

class TimerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ProfilesFragment fragment;
    private final SharedPreferences.Editor editor;

    TimerToggleListener(ProfilesFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    public void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
        // While fragment.loadingToggles is true, changes pass through silently, with no event and
        // no write.
        if (!fragment.loadingToggles) {
            GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - timer toggle", "click", (long) 0);

            if ((ProfileLimiter.isListed("limiter_timer_profile")) && isChecked) {
                // The switch is forced back off and LimitedDialogActivity opens. Switching off is
                // never refused.
                fragment.timersToggle.setChecked(false);
                MainTabsActivity.finishOnLeave = false;
                Intent intent = new Intent(fragment.getActivity(), LimitedDialogActivity.class);
                fragment.startActivity(intent);
            } else {
                if (isChecked) {
                    // Both branches commit isChecked synchronously, so the preference follows
                    // every permitted change.
                    editor.putBoolean("pref_timer_service_enable", true);
                    editor.commit();
                } else {
                    editor.putBoolean("pref_timer_service_enable", false);
                    editor.commit();
                }
            }
        }
    }
}
