/*
 * Clears the stored calendar time range by writing -1 to all six from/to hour, minute and am/pm
 * keys. It then refreshes the preference, closes the dialog and starts CalendarProfilesService, in
 * the same order as a successful save.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class CalendarClearClickListener implements View.OnClickListener {
    final Preferences preferences;
    private final SharedPreferences prefs;
    private final Dialog dialog;

    CalendarClearClickListener(Preferences preferences, SharedPreferences sharedPreferences, Dialog dialog) {
        this.preferences = preferences;
        this.prefs = sharedPreferences;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent;
        this.preferences.useAltTime = true;
        SharedPreferences.Editor editor = this.prefs.edit();
        // The same -1 goes into every key, so the "from" and "to" halves are always cleared
        // together.
        editor.putInt("pref_calender_star_am_pm", -1);
        editor.putInt("pref_calender_star_am_pm_to", -1);
        editor.putInt("pref_calender_star_hours", -1);
        editor.putInt("pref_calender_star_hours_to", -1);
        editor.putInt("pref_calender_star_mins", -1);
        editor.putInt("pref_calender_star_mins_to", -1);
        // commit writes synchronously, so the cleared values are stored before the change handler
        // and the service read them.
        editor.commit();
        // The handler is called directly with the group key because the writes above only use the
        // per-field keys.
        this.preferences.onSharedPreferenceChanged(this.prefs, "pref_calender_star");
        this.dialog.dismiss();
        intent = new Intent(this.preferences.context, CalendarProfilesService.class);
        this.preferences.startService(intent);
    }
}
