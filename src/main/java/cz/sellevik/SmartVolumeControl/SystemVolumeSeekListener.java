/*
 * Drives the Bluetooth SCO volume labels from its seek bar, showing the level over that stream's
 * maximum, and plays a tone on that stream at the level where the user lets go.
 */
package cz.sellevik.SmartVolumeControl;

import android.media.AudioManager;
import android.widget.SeekBar;

class SystemVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ProfilesFragment fragment;
	SystemVolumeSeekListener(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The maximum is read from STREAM_BLUETOOTH_SCO on every change.
		int volume = fragment.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_BLUETOOTH_SCO);
		fragment.btValueLabel.setText(String.valueOf(progress));
		fragment.btMaxLabel.setText(" / " + volume);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// do nothing

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The tone plays only on release, so a whole drag produces a single tone.
		fragment.playVolumeTone(seekBar.getProgress(),
				AudioManager.STREAM_BLUETOOTH_SCO);

	}

}
