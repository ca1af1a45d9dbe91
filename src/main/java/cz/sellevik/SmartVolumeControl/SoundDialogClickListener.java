/*
 * Opens the time dialog on the preferences screen when its preference is clicked, and returns true
 * so the click counts as handled.
 */
package cz.sellevik.SmartVolumeControl;

import android.preference.Preference;

class SoundDialogClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    SoundDialogClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.preferences.showTimeDialog();
        return true;
    }
}
