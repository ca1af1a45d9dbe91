/*
 * Keeps the system volume labels of a VolumeFragment in step with its seek bar and writes user
 * changes to the system stream after committing volume_lock_svc_change. After such a change it
 * reloads the ring and notification seek bars from the current volumes of those streams, so they
 * show any change the system made to them.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

/**
 * Implementace seekbar posluchace tykajiciho se systemove hlasitosti
 *
 */
class SystemVolumeSeekListener2 implements SeekBar.OnSeekBarChangeListener
{
    final VolumeFragment fragment;
    
    SystemVolumeSeekListener2(VolumeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // E.g. progress 4 on a stream whose maximum is 7 shows "4" and " / 7".
        int maxStreamVal = fragment.audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        fragment.systemValueLabel.setText(String.valueOf(progress));
        fragment.systemMaxValueLabel.setText(" / " + maxStreamVal);
        // Progress set from code, as by setProgress, arrives with fromUser false and only
        // refreshes the labels.
        if (fromUser)
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit();
            editor.putBoolean("volume_lock_svc_change", true);
            editor.commit();
            if (fragment.audioManager != null)
            {
                fragment.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, fragment.changeSoundFlag);
            }
            // Read after the write so these bars reflect the stream volumes as they stand once the
            // system volume has been set.
            fragment.ringerSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_RING));
            fragment.notifSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
