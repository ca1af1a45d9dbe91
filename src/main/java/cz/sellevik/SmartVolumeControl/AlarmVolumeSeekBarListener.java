/*
 * Keeps the alarm volume labels in step with its seek bar and plays a sample tone at the chosen
 * level once the user lets go; stream 4 is AudioManager.STREAM_ALARM.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.SeekBar;

class AlarmVolumeSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {
    final ProfilesFragment fragment;

    AlarmVolumeSeekBarListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int alarmMax = this.fragment.audioManager.getStreamMaxVolume(4);
        this.fragment.alarmValueLabel.setText(String.valueOf(progress));
        this.fragment.alarmMaxLabel.setText(" / " + alarmMax);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Read when the drag ends, so one tone plays per adjustment rather than on every step.
        this.fragment.playVolumeTone(seekBar.getProgress(), 4);
    }
}
