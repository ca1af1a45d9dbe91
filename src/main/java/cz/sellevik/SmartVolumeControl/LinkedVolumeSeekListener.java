/*
 * Tracks the system volume seek bar. It updates the system value and maximum labels, and on user
 * drags copies the level to the ring, media and notification bars according to three linking
 * preferences. Releasing the bar plays a tone on the system stream.
 */
package cz.sellevik.SmartVolumeControl;

import android.media.AudioManager;
import android.widget.SeekBar;

class LinkedVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ProfilesFragment fragment;
	LinkedVolumeSeekListener(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int volume = fragment.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		fragment.systemValueLabel.setText(String.valueOf(progress));
		fragment.systemMaxLabel.setText(" / " + volume);
		// Changes set by code only refresh the labels; only user drags spread to the linked bars.
		if(fromUser){
			if(ProfilesFragment.prefs.getBoolean("pref_linked_system_ring", false)){
				fragment.ringerSeekBar.setProgress(progress);
			}
			if(ProfilesFragment.prefs.getBoolean("pref_linked_system_media",
					false)){
				// The media bar gets double the level, so a system level of 5 sets media to 10.
				fragment.mediaSeekBar.setProgress(progress*2);
			}
			if(ProfilesFragment.prefs.getBoolean("pref_linked_system_notification", false)){
				fragment.notifSeekBar.setProgress(progress);
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		//do nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		fragment.playVolumeTone(seekBar.getProgress(),
				AudioManager.STREAM_SYSTEM);
	}

}
