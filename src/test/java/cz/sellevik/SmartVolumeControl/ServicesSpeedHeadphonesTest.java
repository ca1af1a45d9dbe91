package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesSpeedHeadphonesTest {

	private Application app;
	private AudioManager audio;
	private SharedPreferences prefs;

	@Before public void setUp() {
		app = RuntimeEnvironment.getApplication();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	@After public void tearDown() {
		DatabaseHelper.getInstance(app);
		DatabaseHelper.release();
	}

	private void gps(boolean on) {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	private void drive(float kmh) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setSpeed(kmh / 3.6f);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Speed volume: ring and media follow the GPS speed within the preset's volume range. */
	@Test public void speedVolumeFollowsSpeed() {
		prefs.edit().putInt("pref_volume_min", 20).putInt("pref_volume_max", 80).putInt("pref_speed_min", 0)
				.putInt("pref_speed_max", 100).commit();
		gps(true);
		ServiceController<SpeedVolumeService> svc = Robolectric.buildService(SpeedVolumeService.class).create();
		drive(50);
		int ringMax = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
		int musicMax = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(Math.round(ringMax * 0.5f), audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(Math.round(musicMax * 0.5f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		drive(150);
		assertEquals(Math.round(ringMax * 0.8f), audio.getStreamVolume(AudioManager.STREAM_RING));
		svc.destroy();
	}

	/** Speed volume: a change within the threshold (5 km/h) leaves the volume; small changes add up. */
	@Test public void speedVolumeThreshold() {
		prefs.edit().putInt("pref_speed_max", 10).putBoolean("pref_media_opt", false).commit();
		gps(true);
		Robolectric.buildService(SpeedVolumeService.class).create();
		int ringMax = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
		drive(2);
		assertEquals(Math.round(ringMax * 0.2f), audio.getStreamVolume(AudioManager.STREAM_RING));
		drive(6);
		assertEquals(Math.round(ringMax * 0.2f), audio.getStreamVolume(AudioManager.STREAM_RING));
		drive(8);
		assertEquals(Math.round(ringMax * 0.8f), audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	/** Speed volume: with GPS off the GPS check screen opens and the service stops; GPS lost later stops it too. */
	@Test public void speedVolumeStopsWithoutGps() {
		gps(false);
		SpeedVolumeService svc = Robolectric.buildService(SpeedVolumeService.class).create().get();
		assertEquals(GPSCheckActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(svc).isStoppedBySelf());
		gps(true);
		svc = Robolectric.buildService(SpeedVolumeService.class).create().get();
		assertFalse(shadowOf(svc).isStoppedBySelf());
		gps(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(svc).isStoppedBySelf());
		assertEquals(app.getString(R.string.speed_volume_stop_on_gps_disabled_msg), ShadowToast.getTextOfLatestToast());
	}

	/** Headphones mode: unplugged volumes while nothing is plugged, saved volumes back on plug and when the mode ends. */
	@Test public void headphonesModeSwitchesOnPlug() {
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		prefs.edit().putInt("pref_stream_ring_head", 1).commit();
		ServiceController<HeadphonesService> svc = Robolectric.buildService(HeadphonesService.class).create();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(app.getString(R.string.headphones_plugged_msg), ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		svc.destroy();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(HeadphonesUnplugService.class.getName(), lastStartedService().getComponent().getClassName());
	}

	private Intent lastStartedService() {
		Intent i, last = null;
		while ((i = shadowOf(app).getNextStartedService()) != null) last = i;
		return last;
	}

	/** Headphones rules: unplugged state 2 takes the active profile's volume; all ringing streams at 0 give
	 *  silent mode; Bluetooth off while a wire is plugged keeps the volumes. */
	@Test public void headphonesUnpluggedRules() {
		Profile p = new Profile();
		p.name = "Car";
		p.ringVolume = 3;
		p.notificationVolume = 2;
		int id = DatabaseHelper.insertProfile(app, p);
		prefs.edit().putInt("pref_profile_id", id).putInt("pref_stream_ring_head", 2).putInt("pref_stream_notif_head", 1)
				.putInt("pref_stream_system_head", 1).putBoolean("pref_headphones_plugged", true).commit();
		audio.setStreamVolume(AudioManager.STREAM_RING, 6, 0);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 6, 0);
		HeadphonesReceiver r = new HeadphonesReceiver();
		Intent btOff = new Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, android.bluetooth.BluetoothAdapter.STATE_OFF);
		r.onReceive(app, btOff);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
		prefs.edit().putBoolean("pref_headphones_plugged", false).commit();
		r.onReceive(app, btOff);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		prefs.edit().putInt("pref_stream_ring_head", 1).commit();
		r.onReceive(app, btOff);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertTrue(prefs.getBoolean("pref_raise_volume_in_dont_show", false));
	}

	/** Class names of the services started and not yet taken off the list (Robolectric's stopService answers from it). */
	private String started() {
		StringBuilder b = new StringBuilder();
		for (Intent i : shadowOf(app).getAllStartedServices()) b.append(i.getComponent().getShortClassName()).append(' ');
		return b.toString().trim();
	}

	/** Toggle services: a widget tap starts speed volume / headphones mode, the next tap stops it. */
	@Test public void toggleServicesFlipModes() {
		Robolectric.buildService(SpeedVolumeToggleService.class).create();
		assertEquals(".SpeedVolumeService", started());
		Robolectric.buildService(SpeedVolumeToggleService.class).create();
		assertEquals(SpeedVolumeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(".SpeedVolumeService", started());
		shadowOf(app).clearStartedServices();
		Robolectric.buildService(HeadphonesToggleService.class).create();
		assertEquals(".HeadphonesService", started());
		Robolectric.buildService(HeadphonesToggleService.class).create();
		assertEquals(".HeadphonesService", started());
	}

	/** Multi toggle: none -> headphones mode -> speed volume -> none. */
	@Test public void multiToggleCycles() {
		Robolectric.buildService(MultiToggleService.class).create();
		assertEquals(".HeadphonesService", started());
		Robolectric.buildService(MultiToggleService.class).create();
		assertEquals(".HeadphonesService .SpeedVolumeService", started());
		shadowOf(app).getNextStartedService(); // headphones mode was stopped
		Robolectric.buildService(MultiToggleService.class).create();
		assertEquals(".SpeedVolumeService", started());
		shadowOf(app).getNextStartedService(); // speed volume was stopped
		Robolectric.buildService(MultiToggleService.class).create();
		assertEquals(".HeadphonesService", started());
	}
}
