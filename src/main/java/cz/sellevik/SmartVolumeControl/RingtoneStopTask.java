/*
 * Waits delayMillis on a background thread and then releases the given MediaPlayer, if there is
 * one. onPostExecute then has the receiver restore the volumes on the UI thread.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

class RingtoneStopTask extends AsyncTask<Void, Void, Void> {
	private int delayMillis;
	private Context context;
	private MediaPlayer player;
	final CallAndSMSReceiver receiver;

	public RingtoneStopTask(CallAndSMSReceiver callAndSMSReceiver, Context context, int delay, MediaPlayer mediaPlayer) {
		this.receiver = callAndSMSReceiver;
		this.player = mediaPlayer;
		this.delayMillis = delay;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(this.delayMillis);
			if (this.player != null) {
				this.player.release();
			}
		} catch (InterruptedException e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		this.receiver.restoreVolumes(this.context);
		super.onPostExecute(result);
	}
}
