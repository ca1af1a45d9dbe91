/*
 * Drives the notification volume seek bar. Every progress change updates the value and maximum
 * labels. A change made by the user also stores true under "volume_lock_svc_change", sets the
 * notification stream volume and re-reads the ring and system streams into their bars. If the ring
 * bar then reads 0, the ringer mode becomes vibrate or silent according to
 * ServiceUtils.shouldVibrateOnRing. Otherwise a ringer mode that is not normal is switched back to
 * normal.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

class NotificationSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VolumeFragment fragment;

	NotificationSeekListener(VolumeFragment volumeFragment) {
		fragment = volumeFragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The maximum is queried on every change because the label shows it next to the current
		// value, for example "3" and " / 7".
		int max = fragment.audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

		fragment.notifValueLabel.setText("" + progress);
		fragment.notifMaxValueLabel.setText(" / " + max);

		// The setProgress calls below arrive with fromUser false, so refreshing the other bars
		// never re-enters this block.
		if (fromUser) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean("volume_lock_svc_change", true);
			editor.commit();

			fragment.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, fragment.changeSoundFlag);

			fragment.ringerSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_RING));
			fragment.systemSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));

			// Checks the ring bar just refreshed from the stream, not this bar's own progress.
			if (fragment.ringerSeekBar.getProgress() == 0) {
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
				// The bars are re-read after switching back to normal mode for the same reason.
				fragment.notifSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
				fragment.systemSeekBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// do nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// do nothing
	}
}
