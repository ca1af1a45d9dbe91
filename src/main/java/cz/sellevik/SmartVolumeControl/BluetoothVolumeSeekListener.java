/*
 * Keeps the Bluetooth volume labels of a VolumeFragment in step with its seek bar and, when the
 * user drags the bar, writes the new level to stream 6. Before each such write it commits the
 * volume_lock_svc_change flag to the default shared preferences.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

/**
 * Implementace seekbar posluchace tykajiciho se hlasitosti bluetooth
 *
 */
class BluetoothVolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final VolumeFragment fragment;

    BluetoothVolumeSeekListener(VolumeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // 6 = stream bluetooth SCO (skryta konstanta AudioManageru)
        int maxStreamVal = fragment.audioManager.getStreamMaxVolume(6);
        fragment.btValueLabel.setText(String.valueOf(progress));
        fragment.btMaxValueLabel.setText(" / " + maxStreamVal);

        // Progress set from code, as by setProgress, arrives with fromUser false and only
        // refreshes the labels.
        if (fromUser)
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit();
            editor.putBoolean("volume_lock_svc_change", true);
            editor.commit();
            // The same raw stream number is used for the maximum above and for this write, so both
            // must change together.
            fragment.audioManager.setStreamVolume(6, progress, fragment.changeSoundFlag);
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
