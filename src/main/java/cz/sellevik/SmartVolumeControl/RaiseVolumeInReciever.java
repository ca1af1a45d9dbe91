/*
 * Handles the raise-volume alarm broadcast. It stops the countdown notification service and clears
 * the saved timer time. Then, unless the headphones service is running without the headphones
 * option or the speed volume service is running, it switches the ringer to normal and sets the
 * ring, notification and system streams to the configured percentage of each stream's maximum.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

public class RaiseVolumeInReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Stopped first because the timer has fired and the countdown is no longer needed.
		context.stopService(new Intent(context, RaiseVolumeInNotificationService.class));
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// reset saved background timer time
		SharedPreferences.Editor edit = prefs.edit();

		edit.putLong("pref_raise_volume_in_time", -1);

		edit.commit();

		// raise volume to the level set in settings
		if (!ServiceUtils.isServiceRunning(context, HeadphonesService.class.getName()) || prefs.getBoolean("pref_raise_volume_in_headphones_enabled", false)) {

			// When the speed volume service is running, no volume change is made here.
			if (!ServiceUtils.isServiceRunning(context, SpeedVolumeService.class.getName())) {

				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				
				// The preference holds a percentage with a default of 80; for example, 80 gives
				// 0.8, and a stream maximum of 7 then gives a rounded volume of 6.
				float vol = (float) prefs.getInt("pref_raise_volume_in_volume", 80) / (float) 100;

				am.setStreamVolume(AudioManager.STREAM_RING, Math.round(am.getStreamMaxVolume(AudioManager.STREAM_RING) * vol), 0);
				am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, Math.round(am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) * vol), 0);
				am.setStreamVolume(AudioManager.STREAM_SYSTEM, Math.round(am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) * vol), 0);
			}
		}
	}
}
