/*
 * Saves edits to an existing weekly timer when the dialog's save button is clicked. It rebuilds
 * the timer from the fragment's current selection, using the same checks, week-kind rules and
 * 12-hour conversion as timer creation. It keeps the original id, day and enabled state. It then
 * replaces the stored row by deleting the old entry and inserting the rebuilt one. Finally it
 * closes the dialog and refreshes the fragment's lists.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.Toast;

class TimerSaveClickListener2 implements View.OnClickListener {
    final TimersWeekListFragment fragment;
    private final WeekTimerItem item;
    private final Dialog dialog;

    TimerSaveClickListener2(TimersWeekListFragment fragment, WeekTimerItem item,
                            Dialog dialog) {
        this.fragment = fragment;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.saveCurrentSelection();
        Timer timer = new Timer();
        // The id, day and enabled state are copied from the existing timer. An edit can turn the
        // timer off through an overlap, but it never turns it back on.
        timer.id = item.timer.id;
        timer.day = item.timer.day;
        timer.enabled = item.timer.enabled;
        Profile profile = (Profile) fragment.profilesSpinner.getItemAtPosition(fragment.savedFromProfile);
        if (profile == null) {
            Toast.makeText(fragment.getActivity(), R.string.pref_profiles_no_selection_error,
                    Toast.LENGTH_LONG).show();
        } else {
            int kind;
            if (fragment.evenCheckBox.getVisibility() == View.VISIBLE) {
                if (fragment.evenCheckBox.isChecked() && fragment.oddCheckBox.isChecked()) {
                    kind = 0;
                } else if (fragment.evenCheckBox.isChecked()) {
                    kind = 2;
                } else if (fragment.oddCheckBox.isChecked()) {
                    kind = 1;
                } else {
                    // With both week checkboxes visible and unchecked, nothing is saved and the
                    // dialog stays open.
                    return;
                }
            } else {
                kind = 0;
            }
            timer.kind = kind;
            int minute = fragment.savedFromMin;
            int hour = fragment.savedFromHour;
            int endMinute = fragment.savedToMin;
            int endHour = fragment.savedToHour;
            if (fragment.amPmWheel.getVisibility() == View.VISIBLE) {
                hour++;
                hour = ServiceUtils.to24HourClock(hour, fragment.savedFromAmPm);
                endHour++;
                endHour = ServiceUtils.to24HourClock(endHour, fragment.savedToAmPm);
            }
            timer.hour = hour;
            timer.minute = minute;
            timer.endHour = endHour;
            timer.endMinute = endMinute;
            timer.hasEnd = fragment.toEnabled;
            timer.profileId = ((Profile) fragment.profilesSpinner.getItemAtPosition(fragment.savedToProfile)).profileId;
            // The false argument differs from creation, which passes true. A reported clash saves
            // the edited timer disabled instead of refusing the save.
            if (fragment.checkOverlap(timer, false)) {
                timer.enabled = false;
            }
            try {
                // The edit is stored as a delete followed by an insert. item.timer is replaced
                // only when both calls finish without an SQLiteException. The insert passes the
                // savedFromProfile id, while timer.profileId holds the savedToProfile id.
                DatabaseHelper.deleteTimer(fragment.getActivity(), timer, item.position);
                DatabaseHelper.insertTimer(fragment.getActivity(), timer, profile.profileId);
                item.timer = timer;
            } catch (SQLiteException e) {
                Toast.makeText(fragment.getActivity(), R.string.timers_week_save_error_msg,
                        Toast.LENGTH_LONG).show();
            }
            // The dialog closes and the lists refresh even when saving failed and the toast was
            // shown.
            dialog.dismiss();
            fragment.refreshLists();
        }
    }
}
