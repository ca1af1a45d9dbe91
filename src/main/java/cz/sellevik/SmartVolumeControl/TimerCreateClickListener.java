/*
 * Creates new weekly timers from the values in the fragment's timer dialog when its create button
 * is clicked. The click first captures the current selection, then checks that a profile is
 * chosen. It derives the week kind from the even and odd checkboxes and converts the chosen times
 * to the 24-hour clock. It then inserts one timer row for each checked weekday through
 * DatabaseHelper, marking a row disabled when checkOverlap reports a clash. After that it closes
 * the dialog and has the fragment rebuild its lists. If no profile is selected, or if neither week
 * checkbox is ticked while they are shown, it stops early and leaves the dialog open.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

class TimerCreateClickListener implements View.OnClickListener {
    final TimersWeekListFragment fragment;
    private final int day;
    private final Dialog dialog;

    TimerCreateClickListener(TimersWeekListFragment fragment, int day, Dialog dialog) {
        this.fragment = fragment;
        this.day = day;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Every saved* field read below is read only after this call.
        fragment.saveCurrentSelection();
        Timer timer = new Timer();
        timer.day = day;
        timer.enabled = true;
        // The profile at savedFromProfile decides whether to go on and supplies the id passed to
        // each insert. A null item means no profile is selected, so only a toast is shown and the
        // dialog stays open.
        Profile profile = (Profile) fragment.profilesSpinner.getItemAtPosition(fragment.savedFromProfile);
        if (profile == null) {
            Toast.makeText(fragment.getActivity(), R.string.pref_profiles_no_selection_error,
                    Toast.LENGTH_LONG).show();
        } else {
            int profileId = profile.profileId;
            int kind;
            // The week kind is set only while the week checkboxes are visible. Both checked gives
            // 0, even only gives 2 and odd only gives 1. Neither checked returns with nothing
            // saved and the dialog still open.
            if (fragment.evenCheckBox.getVisibility() == View.VISIBLE) {
                if (fragment.evenCheckBox.isChecked() && fragment.oddCheckBox.isChecked()) {
                    kind = 0;
                } else if (fragment.evenCheckBox.isChecked()) {
                    kind = 2;
                } else if (fragment.oddCheckBox.isChecked()) {
                    kind = 1;
                } else {
                    return;
                }
            } else {
                // With the week checkboxes hidden, every new timer gets kind 0.
                kind = 0;
            }
            timer.kind = kind;
            int minute = fragment.savedFromMin;
            int hour = fragment.savedFromHour;
            int endMinute = fragment.savedToMin;
            int endHour = fragment.savedToHour;
            // While the AM/PM wheel is shown, the saved hours are incremented before conversion.
            // For example, a saved hour of 6 becomes 7 and is then converted with the saved AM/PM
            // value. Minutes are used as saved in both modes.
            if (fragment.amPmWheel.getVisibility() == View.VISIBLE) {
                hour++;
                hour = ServiceUtils.to24HourClock(hour, fragment.savedFromAmPm);
                endHour++;
                endHour = ServiceUtils.to24HourClock(endHour, fragment.savedToAmPm);
            }
            // One timer is stored for each checked weekday
            if (fragment.monCheckBox.isChecked()) {
                Timer newTimer = new Timer();
                newTimer.day = Calendar.MONDAY;
                newTimer.hour = hour;
                newTimer.minute = minute;
                newTimer.kind = kind;
                newTimer.enabled = true;
                newTimer.endHour = endHour;
                newTimer.endMinute = endMinute;
                // The row's own profileId comes from the profile at savedToProfile. The insert
                // call below passes profileId, which was taken from savedFromProfile, so the two
                // ids can differ.
                newTimer.profileId = ((Profile) fragment.profilesSpinner.getItemAtPosition(fragment.savedToProfile)).profileId;
                // The row has an end time only when the fragment's toEnabled flag is set. endHour
                // and endMinute are filled in either way.
                newTimer.hasEnd = fragment.toEnabled;
                // A clash reported by checkOverlap does not block the insert. The timer is still
                // stored, but it is stored disabled.
                if (fragment.checkOverlap(newTimer, true)) {
                    newTimer.enabled = false;
                }
                // Each insert is wrapped on its own, so a failed day shows a toast and the
                // remaining checked days are still inserted.
                try {
                    DatabaseHelper.insertTimer(fragment.getActivity(), newTimer, profileId);
                } catch (SQLiteException e) {
                    Toast.makeText(fragment.getActivity(), R.string.timers_week_save_error_msg,
                            Toast.LENGTH_LONG).show();
                }
            }
            // Tuesday and the days after it repeat Monday's steps, only with their own Calendar
            // constant. The blocks are independent, so each checked day gets exactly one row.
            if (fragment.tueCheckBox.isChecked()) {
                Timer newTimer = new Timer();
                newTimer.day = Calendar.TUESDAY;
                newTimer.hour = hour;
                newTimer.minute = minute;
                newTimer.kind = kind;
                newTimer.enabled = true;
                newTimer.endHour = endHour;
                newTimer.endMinute = endMinute;
                newTimer.profileId = ((Profile) fragment.profilesSpinner.getItemAtPosition(fragment.savedToProfile)).profileId;
                newTimer.hasEnd = fragment.toEnabled;
                if (fragment.checkOverlap(newTimer, true)) {
                    newTimer.enabled = false;
                }
                try {
                    DatabaseHelper.insertTimer(fragment.getActivity(), newTimer, profileId);
                } catch (SQLiteException e) {
                    Toast.makeText(fragment.getActivity(), R.string.timers_week_save_error_msg,
                            Toast.LENGTH_LONG).show();
                }
            }
            if (fragment.wedCheckBox.isChecked()) {
                Timer newTimer = new Timer();
                newTimer.day = Calendar.WEDNESDAY;
                newTimer.hour = hour;
                newTimer.minute = minute;
                newTimer.kind = kind;
                newTimer.enabled = true;
                newTimer.endHour = endHour;
                newTimer.endMinute = endMinute;
                newTimer.profileId = ((Profile) fragment.profilesSpinner.getItemAtPosition(fragment.savedToProfile)).profileId;
                newTimer.hasEnd = fragment.toEnabled;
                if (fragment.checkOverlap(newTimer, true)) {
                    newTimer.enabled = false;
                }
                try {
                    DatabaseHelper.insertTimer(fragment.getActivity(), newTimer, profileId);
                } catch (SQLiteException e) {
                    Toast.makeText(fragment.getActivity(), R.string.timers_week_save_error_msg,
                            Toast.LENGTH_LONG).show();
                }
            }
            if (fragment.thuCheckBox.isChecked()) {
                Timer newTimer = new Timer();
                newTimer.day = Calendar.THURSDAY;
                newTimer.hour = hour;
                newTimer.minute = minute;
                newTimer.kind = kind;
                newTimer.enabled = true;
                newTimer.endHour = endHour;
                newTimer.endMinute = endMinute;
                newTimer.profileId = ((Profile) fragment.profilesSpinner.getItemAtPosition(fragment.savedToProfile)).profileId;
                newTimer.hasEnd = fragment.toEnabled;
                if (fragment.checkOverlap(newTimer, true)) {
                    newTimer.enabled = false;
                }
                try {
                    DatabaseHelper.insertTimer(fragment.getActivity(), newTimer, profileId);
                } catch (SQLiteException e) {
                    Toast.makeText(fragment.getActivity(), R.string.timers_week_save_error_msg,
                            Toast.LENGTH_LONG).show();
                }
            }
            if (fragment.friCheckBox.isChecked()) {
                Timer newTimer = new Timer();
                newTimer.day = Calendar.FRIDAY;
                newTimer.hour = hour;
                newTimer.minute = minute;
                newTimer.kind = kind;
                newTimer.enabled = true;
                newTimer.endHour = endHour;
                newTimer.endMinute = endMinute;
                newTimer.profileId = ((Profile) fragment.profilesSpinner.getItemAtPosition(fragment.savedToProfile)).profileId;
                newTimer.hasEnd = fragment.toEnabled;
                if (fragment.checkOverlap(newTimer, true)) {
                    newTimer.enabled = false;
                }
                try {
                    DatabaseHelper.insertTimer(fragment.getActivity(), newTimer, profileId);
                } catch (SQLiteException e) {
                    Toast.makeText(fragment.getActivity(), R.string.timers_week_save_error_msg,
                            Toast.LENGTH_LONG).show();
                }
            }
            if (fragment.satCheckBox.isChecked()) {
                Timer newTimer = new Timer();
                newTimer.day = Calendar.SATURDAY;
                newTimer.hour = hour;
                newTimer.minute = minute;
                newTimer.kind = kind;
                newTimer.enabled = true;
                newTimer.endHour = endHour;
                newTimer.endMinute = endMinute;
                newTimer.profileId = ((Profile) fragment.profilesSpinner.getItemAtPosition(fragment.savedToProfile)).profileId;
                newTimer.hasEnd = fragment.toEnabled;
                if (fragment.checkOverlap(newTimer, true)) {
                    newTimer.enabled = false;
                }
                try {
                    DatabaseHelper.insertTimer(fragment.getActivity(), newTimer, profileId);
                } catch (SQLiteException e) {
                    Toast.makeText(fragment.getActivity(), R.string.timers_week_save_error_msg,
                            Toast.LENGTH_LONG).show();
                }
            }
            // Sunday is checked last here, but each row's day field holds the Calendar constant,
            // so the insert order does not set the stored day.
            if (fragment.sunCheckBox.isChecked()) {
                Timer newTimer = new Timer();
                newTimer.day = Calendar.SUNDAY;
                newTimer.hour = hour;
                newTimer.minute = minute;
                newTimer.kind = kind;
                newTimer.enabled = true;
                newTimer.endHour = endHour;
                newTimer.endMinute = endMinute;
                newTimer.profileId = ((Profile) fragment.profilesSpinner.getItemAtPosition(fragment.savedToProfile)).profileId;
                newTimer.hasEnd = fragment.toEnabled;
                if (fragment.checkOverlap(newTimer, true)) {
                    newTimer.enabled = false;
                }
                try {
                    DatabaseHelper.insertTimer(fragment.getActivity(), newTimer, profileId);
                } catch (SQLiteException e) {
                    Toast.makeText(fragment.getActivity(), R.string.timers_week_save_error_msg,
                            Toast.LENGTH_LONG).show();
                }
            }
            // The dialog closes and the lists refresh even if some inserts failed, or if no
            // weekday was checked and nothing was inserted.
            dialog.dismiss();
            fragment.refreshLists();
        }
    }
}
