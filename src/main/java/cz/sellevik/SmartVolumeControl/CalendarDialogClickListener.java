/*
 * Handles a click on the calendar preference by showing OfflineBanner's info dialog over the
 * preferences screen. It returns true so the click counts as handled.
 */
package cz.sellevik.SmartVolumeControl;

import android.preference.Preference;

import cz.sellevik.SmartVolumeControl.cleanup.OfflineBanner;

class CalendarDialogClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    CalendarDialogClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference arg0) {
        OfflineBanner.showInfoDialog(preferences);
        return true;
    }
}
