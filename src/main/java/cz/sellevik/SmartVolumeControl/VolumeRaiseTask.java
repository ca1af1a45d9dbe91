package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.AsyncTask;

/**
 * Raises the ringing volume step by step, from 1 up to the level set when the call came in,
 * until it is reached or the task is cancelled (CallAndSMSReceiver.restoreVolumes). A ringtone
 * given here plays on the notification stream, so that stream is raised instead of the ring.
 */
class VolumeRaiseTask extends AsyncTask<Context, Void, Void> {
	private Ringtone ringtone;

	public VolumeRaiseTask(Ringtone ringtone) {
		this.ringtone = ringtone;
	}

	@Override
	protected Void doInBackground(Context... params) {
		AudioManager manager = (AudioManager) params[0].getSystemService(Context.AUDIO_SERVICE);
		int stream = (this.ringtone != null) ? AudioManager.STREAM_NOTIFICATION : AudioManager.STREAM_RING;
		int target = manager.getStreamVolume(stream);

		// one step every two seconds
		for (int level = 1; level <= target && !isCancelled(); level++) {
			manager.setStreamVolume(stream, level, 0);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				break;
			}
		}
		return null;
	}
}
