package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.widgets.WidgetUpdater;

import java.util.Timer;

/**
 * Saves current volumes, applies unplugged volumes when nothing is plugged, and listens for wired
 * and Bluetooth changes. It stops itself after 10 minutes.
 */
public class HeadphonesService extends Service {

	// Handler
	Handler handler = new Handler();

	/**
	 * Instance of headphones receiver
	 */
	private HeadphonesReceiver headphonesReceiver;

	// Timer
	Timer timer = null;

	@Override
	public IBinder onBind(Intent arg0) {
		// Not used
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// stop unplug notification service
		Intent i = new Intent(this, HeadphonesUnplugService.class);
		// HeadphonesUnplugService also listens for ACTION_HEADSET_PLUG, so it is stopped while
		// this mode runs and restarted in onDestroy.
		stopService(i);

		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		// save default volumes
		SharedPreferences oprefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = oprefs.edit();
		// The fragment reads these keys as the volumes to apply when no headphones are plugged.
		editor.putInt("pref_stream_alarm", am.getStreamVolume(AudioManager.STREAM_ALARM));
		editor.putInt("pref_stream_music", am.getStreamVolume(AudioManager.STREAM_MUSIC));
		editor.putInt("pref_stream_notif", am.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		editor.putInt("pref_stream_ring", am.getStreamVolume(AudioManager.STREAM_RING));
		editor.putInt("pref_stream_system", am.getStreamVolume(AudioManager.STREAM_SYSTEM));
		editor.commit();

		// not plugged headphones, apply unplug volumes
		boolean wh =am.isWiredHeadsetOn();
		// Bluetooth is not probed here; it relies on the last saved flag, default false.
		editor.putBoolean("pref_headphones_plugged", wh);
		editor.commit();
		boolean bth = oprefs.getBoolean("pref_bt_headphones_plugged", false);

		if(!wh && !bth) {

			HeadphonesReceiver.applyUnpluggedVolumes(this, am, false);
		}

		// register headphones state receiver
		IntentFilter filter = new IntentFilter();

		filter.addAction(Intent.ACTION_HEADSET_PLUG);

		// connection with a bluetooth headphones
		filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		// disconnection with a bluetooth headphones
		filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		// state change sent each time BT adapter is being disabled, enabled..
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");

		headphonesReceiver = new HeadphonesReceiver();
		registerReceiver(headphonesReceiver, filter);

		// update widgets
		WidgetUpdater.updateAllWidgets(this, true, ServiceUtils.isServiceRunning(this, SpeedVolumeService.class.getName()), ServiceUtils.isServiceRunning(this, GPSProfilesService.class.getName()));

		// set new notification in Android's Notification panel
		VolumeNotifier.refreshNotification(this, 2);

		// set timer to stop mode after 10 min.
		timer = new Timer();
		// 10 * 60 * 1000 = 600000 ms, which is 10 minutes.
		timer.schedule(new ServiceStopTask(this), 10 * 60 * 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// stop service timer
		if(timer != null) {
			timer.cancel();
		}

		// unregister headphones receiver
		unregisterReceiver(headphonesReceiver);

		// update widgets
		WidgetUpdater.updateAllWidgets(this, false, ServiceUtils.isServiceRunning(this, SpeedVolumeService.class.getName()), ServiceUtils.isServiceRunning(this, GPSProfilesService.class.getName()));

		// restore stream volumes
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		HeadphonesReceiver.applyPluggedVolumes(this, am, false);

		// ensure ringing mode
		if(am.getStreamVolume(AudioManager.STREAM_RING) == 0 && am.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0 && am.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0) {
			if(ServiceUtils.shouldVibrateOnRing(this, am)) {
				if(am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
					SharedPreferences oprefs = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = oprefs.edit();

					// preference will be set as value for RaiseVolumePreference checkbox
					editor.putBoolean("pref_raise_volume_in_dont_show", true);
					editor.commit();
				}

				am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				if(am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
					SharedPreferences oprefs = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = oprefs.edit();

					// preference will be set as value for RaiseVolumePreference checkbox
					editor.putBoolean("pref_raise_volume_in_dont_show", true);
					editor.commit();
				}

				am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		} else {
			am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}

		// show message
		Toast.makeText(this, R.string.headphones_mode_off_msg, Toast.LENGTH_LONG).show();

		// remove notification from Android's Notification panel
		VolumeNotifier.cancelNotification(this, 2);

		// start unplug service
		Intent i = new Intent(this, HeadphonesUnplugService.class);
		// Hands headset-plug listening back to the unplug service.
		startService(i);
	}
}
