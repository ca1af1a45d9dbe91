/*
 * Reacts to the calendar profiles switch. Unless the fragment is loading toggle states, it logs an
 * analytics click. If the switch is being turned on while ProfileLimiter lists the calendar
 * profile key, it refuses the change. Otherwise it saves the state under
 * pref_calender_service_enable. No widget is updated here.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

class CalendarToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    final ProfilesFragment fragment;
    private final SharedPreferences.Editor editor;

    CalendarToggleListener2(ProfilesFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    public void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
        // While fragment.loadingToggles is true, changes are ignored completely: no event is sent
        // and no preference is written.
        if (!fragment.loadingToggles) {
            GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - Calender toggle", "click", (long) 0);

            if ((ProfileLimiter.isListed("limiter_calendar_profile")) && isChecked) {
                // The switch is forced back off and LimitedDialogActivity opens. Only switching on
                // can be refused.
                fragment.calendarToggle.setChecked(false);
                MainTabsActivity.finishOnLeave = false;
                Intent intent = new Intent(fragment.getActivity(), LimitedDialogActivity.class);
                fragment.startActivity(intent);
            } else {
                if (isChecked) {
                    // Both branches write isChecked and commit synchronously, so the preference
                    // follows every permitted change.
                    editor.putBoolean("pref_calender_service_enable", true);
                    editor.commit();
                } else {
                    editor.putBoolean("pref_calender_service_enable", false);
                    editor.commit();
                }
            }
        }
    }
}
