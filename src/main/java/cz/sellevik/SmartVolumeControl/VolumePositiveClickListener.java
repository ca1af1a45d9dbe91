/*
 * On the dialog's positive button, it stops the sound preview. It then stores the seek bar value
 * under pref_change_profile_sound_volume and shows it in that preference's summary.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class VolumePositiveClickListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    VolumePositiveClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The preview is stopped first, so sound does not keep playing after the dialog closes. A
        // released player's exception falls into the nested catch.
        try {
            if (preferences.mediaPlayer != null && preferences.mediaPlayer.isPlaying()) {
                preferences.mediaPlayer.stop();
            }
        } catch (Exception e) {
            try {
                preferences.mediaPlayer.stop();
            } catch (Exception e1) {
            }
        }
        // The value is read from the seek bar, not the label, so the stored number is always
        // within 0 to getMax.
        int volumeValue = preferences.volumeSeekBar.getProgress();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(preferences).edit();
        editor.putInt("pref_change_profile_sound_volume", volumeValue);
        // commit writes synchronously, so the value is stored before the summary updates.
        editor.commit();
        // The summary reads "value / max". For example, progress 5 on a bar with max 7 shows "5 /
        // 7".
        preferences.findPreference("pref_change_profile_sound_volume").setSummary(new StringBuilder(String.valueOf(volumeValue)).append(" / ").append(preferences.volumeSeekBar.getMax()).toString());
    }
}
