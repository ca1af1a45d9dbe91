package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * <p/>
 * Called when OK is pressed in the volume dialog. Save volume value, stop playing the ringtone.
 */
class RaiseVolumeDialogOkListener implements android.content.DialogInterface.OnClickListener {

    final Preferences parent;

    RaiseVolumeDialogOkListener(Preferences parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // clicked OK to save volume value on the seekbar
        try {
            // The preview is stopped before saving, so the ringtone does not keep playing after
            // the dialog closes.
            if (parent.mediaPlayer != null && parent.mediaPlayer.isPlaying()) {
                // stop the ringtone
                parent.mediaPlayer.stop();
            }
        } catch (Exception e) {
            // If the check itself throws, one plain stop is still tried and any failure there is
            // ignored.
            try {
                parent.mediaPlayer.stop();
            } catch (Exception e2) {
            }
        }
        // save the chosen volume in percent
        int p = parent.raiseVolumeSeekBar.getProgress() * 10;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(parent);
        SharedPreferences.Editor editor = settings.edit();
        // Stored as a percent, so progress 6 saves 60.
        editor.putInt("pref_raise_volume_in_volume", p);
        editor.commit();
        // The summary shows the same percent as the label in the dialog.
        parent.findPreference("pref_raise_volume_in_volume").setSummary(p + " %");
    }

}
