/*
 * Drives the ring volume seek bar. Every progress change updates the value and maximum labels. A
 * change made by the user also stores true under "volume_lock_svc_change", sets the ring stream
 * volume and re-reads the notification and system streams into their bars. Dragging the bar to 0
 * sets the ringer mode to vibrate or silent according to ServiceUtils.shouldVibrateOnRing. Any
 * other value returns a ringer mode that is not normal to normal.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

class RingSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VolumeFragment fragment;

	RingSeekListener(VolumeFragment volumeFragment) {
		fragment = volumeFragment;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int max = fragment.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

		fragment.ringerValueLabel.setText("" + progress);
		fragment.ringerMaxValueLabel.setText(" / " + max);

		// The setProgress calls below arrive with fromUser false, so refreshing the other bars
		// never re-enters this block.
		if (fromUser) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean("volume_lock_svc_change", true);
			editor.commit();
			
			fragment.audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, fragment.changeSoundFlag);
			
			fragment.notifSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			fragment.systemSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));

			// Tests the requested progress directly, so 0 chosen by the user always selects
			// vibrate or silent, even if the stream reads back differently.
			if (progress == 0) {
				if (ServiceUtils.shouldVibrateOnRing(fragment.getActivity(), fragment.audioManager))
					fragment.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				else
					fragment.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				// The bars are re-read after the mode change so they show the volumes that mode
				// left in place.
				fragment.notifSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
				fragment.systemSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
			} else if (fragment.audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				fragment.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				fragment.notifSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
				fragment.systemSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
			}
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		// do nothing
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// do nothing
	}
}
