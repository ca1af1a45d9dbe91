/*
 * Validates and stores the time range from the calendar dialog. It reads the range from the shared
 * from/to fields on the preferences screen. In 12-hour mode (pref_time_format 1), it turns the
 * wheel hours into 24-hour hours before comparing them. It rejects any range whose end is not
 * strictly after its start. When the range is valid, it writes all six keys, resets useAltTime,
 * refreshes the preference and starts CalendarProfilesService.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

class CalendarSaveClickListener implements View.OnClickListener {
    final Preferences preferences;
    private final SharedPreferences prefs;
    private final Dialog dialog;

    CalendarSaveClickListener(Preferences preferences, SharedPreferences sharedPreferences, Dialog dialog) {
        this.preferences = preferences;
        this.prefs = sharedPreferences;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent;
        // This runs first, so the current wheel positions are taken into the from/to fields before
        // they are read below.
        this.preferences.saveWheelValues();
        SharedPreferences.Editor editor = this.prefs.edit();
        int fromBackup = 0;
        int toBackup = 0;
        int timeFormat = this.prefs.getInt("pref_time_format", 0);
        // In 12-hour mode the hour fields hold wheel indexes. The originals are kept so a rejected
        // input can put them back in wheel form.
        if (timeFormat == 1) {
            fromBackup = this.preferences.fromHours;
            toBackup = this.preferences.toHours;
            // The wheel index is 0-based, so it gets +1 before conversion. For example, index 2 is
            // 3 o'clock, which to24HourClock combines with the am/pm value.
            this.preferences.fromHours = ServiceUtils.to24HourClock(this.preferences.fromHours + 1, this.preferences.fromAmPm);
            this.preferences.toHours = ServiceUtils.to24HourClock(this.preferences.toHours + 1, this.preferences.toAmPm);
        }
        // Ranges cannot cross midnight. For example, 22:00 to 06:00 is rejected here, because 6 is
        // less than 22.
        if (this.preferences.toHours < this.preferences.fromHours) {
            Toast.makeText(this.preferences.context, this.preferences.getString(R.string.calendar_star_input_error), Toast.LENGTH_LONG).show();
            // Restoring the backups keeps the fields as wheel indexes, so the dialog stays open
            // and shows the same values.
            if (timeFormat == 1) {
                this.preferences.fromHours = fromBackup;
                this.preferences.toHours = toBackup;
                return;
            }
            return;
        } else if (this.preferences.fromHours == this.preferences.toHours && this.preferences.toMins <= this.preferences.fromMins) {
            if (timeFormat == 1) {
                this.preferences.fromHours = fromBackup;
                this.preferences.toHours = toBackup;
            }
            Toast.makeText(this.preferences.context, this.preferences.getString(R.string.calendar_star_input_error), Toast.LENGTH_LONG).show();
            return;
        } else {
            // In 12-hour mode, the stored hours are the converted 24-hour values, not the wheel
            // indexes.
            editor.putInt("pref_calender_star_am_pm", this.preferences.fromAmPm);
            editor.putInt("pref_calender_star_am_pm_to", this.preferences.toAmPm);
            editor.putInt("pref_calender_star_hours", this.preferences.fromHours);
            editor.putInt("pref_calender_star_hours_to", this.preferences.toHours);
            editor.putInt("pref_calender_star_mins", this.preferences.fromMins);
            editor.putInt("pref_calender_star_mins_to", this.preferences.toMins);
            // commit completes the write before the change handler and the service read the keys.
            editor.commit();
            this.preferences.useAltTime = true;
            this.preferences.onSharedPreferenceChanged(this.prefs, "pref_calender_star");
            this.dialog.dismiss();
            intent = new Intent(this.preferences.context, CalendarProfilesService.class);
            this.preferences.startService(intent);
            return;
        }
    }
}
