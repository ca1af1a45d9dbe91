/*
 * Refreshes the three labels at the top of the week screen on the UI thread. It shows the next
 * timer found by TimersWeekTopClockTask, then the last active timer stored in default shared
 * preferences. It also shows the current week number, but only when odd/even week timers are
 * enabled.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class TimersWeekTopViewUpdater implements Runnable {
    final TimersWeekTopClockTask owner;

    TimersWeekTopViewUpdater(TimersWeekTopClockTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null timerSource means no upcoming timer was found. The line then shows a fixed "no
        // next" string in place of profile, day and time.
        if (owner.view.timerSource != null) {
            StringBuilder nextVal = new StringBuilder();
            // The text is the timer's tag, a separator word, the day label and the formatted time,
            // each followed by a single space.
            nextVal.append(owner.view.timerSource.tag).append(" ");
            nextVal.append(owner.view.context.getString(R.string.timers_week_next_sep_label)).append(" ");
            nextVal.append(ServiceUtils.getTimerDayLabel(owner.view.context,
                    owner.view.timerSource.timer.day)).append(" ");
            nextVal.append(ServiceUtils.formatTimer(owner.view.context,
                    owner.view.timerSource.timer));
            owner.view.nextValue.setText(nextVal);
        } else {
            owner.view.nextValue.setText(R.string.timers_week_no_next_label);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.view.context);
        String curLabel = prefs.getString("pref_last_active_timer_profile_name", null);
        Timer curTimer = new Timer();
        // The stored day, hour and minute default to 0 when missing. They are shown only if a
        // profile name was saved.
        curTimer.day = prefs.getInt("pref_last_active_timer_day", 0);
        curTimer.hour = prefs.getInt("pref_last_active_timer_hours", 0);
        curTimer.minute = prefs.getInt("pref_last_active_timer_mins", 0);
        // A missing profile name means no active timer is recorded, so the fixed "no last" string
        // is shown.
        if (curLabel != null) {
            StringBuilder curVal = new StringBuilder();
            curVal.append(curLabel).append(" ");
            curVal.append(owner.view.context.getString(R.string.timers_week_last_sep_label)).append(" ");
            curVal.append(ServiceUtils.getTimerDayLabel(owner.view.context,
                    curTimer.day)).append(" ");
            curVal.append(ServiceUtils.formatTimer(owner.view.context, curTimer));
            owner.view.lastValue.setText(curVal);
        } else {
            owner.view.lastValue.setText(R.string.timers_week_no_last_label);
        }
        boolean isOddEvenWeekEn = prefs.getBoolean("pref_odd_eve_week_timer_enabled", false);
        // The week row is hidden with GONE rather than INVISIBLE, so it takes no space while the
        // feature is off.
        if (isOddEvenWeekEn) {
            int week = ServiceUtils.getCurrentWeekNumber();
            owner.view.weekValue.setText(String.valueOf(week));
            owner.view.weekLayout.setVisibility(View.VISIBLE);
        } else {
            owner.view.weekLayout.setVisibility(View.GONE);
        }
    }
}
