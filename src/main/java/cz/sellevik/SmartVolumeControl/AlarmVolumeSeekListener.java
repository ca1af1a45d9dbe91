/*
 * Keeps the alarm volume labels of a VolumeFragment in step with its seek bar and, when the user
 * drags the bar, writes the new level to the alarm stream. Before each such write it commits the
 * volume_lock_svc_change flag to the default shared preferences.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

/**
 * Implementace seekbar posluchace tykajiciho se hlasitosti alarmu
 * 
 */
class AlarmVolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final VolumeFragment fragment;
    
    AlarmVolumeSeekListener(VolumeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // The label shows progress unscaled next to the stream maximum, e.g. progress 5 on a
        // stream whose maximum is 7 shows "5" and " / 7".
        int maxStreamVal = fragment.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        fragment.alarmValueLabel.setText(String.valueOf(progress));
        fragment.alarmMaxValueLabel.setText(" / " + maxStreamVal);

        // Progress set from code, as by setProgress, arrives with fromUser false and only
        // refreshes the labels.
        if (fromUser)
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit();
            editor.putBoolean("volume_lock_svc_change", true);
            // commit() writes synchronously, so the flag is stored before setStreamVolume runs.
            editor.commit();
            fragment.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, fragment.changeSoundFlag);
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
