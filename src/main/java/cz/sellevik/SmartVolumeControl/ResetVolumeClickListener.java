/*
 * Preference click handler that sets the sound volume seekbar on the Preferences screen to the
 * stored value and shows its volume dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * <p/>
 * Opens the profile change sound volume dialog with the saved volume.
 */
class ResetVolumeClickListener implements Preference.OnPreferenceClickListener {

    final Preferences myParent;

    ResetVolumeClickListener(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(myParent);
        // The stored value is raw seekbar progress; when none is saved it defaults to 80 percent
        // of the bar's maximum, so a maximum of 15 gives round(12.0) = 12.
        int vol = prefs.getInt("pref_change_profile_sound_volume", Math.round(0.8f * myParent.volumeSeekBar.getMax()));
        myParent.volumeSeekBar.setProgress(vol);
        myParent.volumeDialog.show();
        return true;
    }
}
