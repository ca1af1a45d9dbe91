/*
 * Keeps the in-call volume labels in step with its seek bar and plays a sample tone on the
 * voice-call stream once the user lets go. For example, a level of 5 on a stream whose maximum is
 * 7 shows "5" and " / 7".
 */
package cz.sellevik.SmartVolumeControl;

import android.media.AudioManager;
import android.widget.SeekBar;

class CallVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ProfilesFragment fragment;
	CallVolumeSeekListener(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The maximum is looked up on every change rather than stored.
		int volume = fragment.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		fragment.inCallValueLabel.setText(String.valueOf(progress));
		fragment.inCallMaxLabel.setText(" / " + volume);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		//do nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The tone plays only on release, so dragging through levels does not sound each step.
		fragment.playVolumeTone(seekBar.getProgress(),
				AudioManager.STREAM_VOICE_CALL);

	}

}
