package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesUtilsTest {

	private Application app;
	private AudioManager audio;
	private SharedPreferences prefs;

	@Before public void setUp() {
		app = RuntimeEnvironment.getApplication();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Volume links: the probe runs once per Android version, finds no links on independent streams and
	 *  gives the user back their volumes and ringer mode. */
	@Test public void volumeLinkProbeRestoresVolumes() {
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 3, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		assertFalse(ServiceUtils.isDirectRingNotificationLinked(app));
		assertEquals(Build.VERSION.SDK_INT, prefs.getInt("pref_last_api_version", -1));
		assertFalse(prefs.getBoolean("pref_linked_ring_notification", true));
		assertFalse(prefs.getBoolean("pref_linked_direct_media_system", true));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		prefs.edit().putBoolean("pref_linked_direct_ring_notification", true).commit();
		assertTrue(ServiceUtils.isDirectRingNotificationLinked(app)); // not probed again
	}

	/** Phone prefixes: Czech operator codes map to forwarding prefixes, and every such prefix is a known one. */
	@Test public void phonePrefixRules() {
		assertEquals("+420963777", ServiceUtils.getPhonePrefix("777"));
		assertEquals("+420965", ServiceUtils.getPhonePrefix("605"));
		assertEquals("+420963", ServiceUtils.getPhonePrefix("0603"));
		assertNull(ServiceUtils.getPhonePrefix("600"));
		assertNull(ServiceUtils.getPhonePrefix("7a7"));
		assertNull(ServiceUtils.getPhonePrefix(""));
		for (int code = 0; code < 1000; code++) {
			String prefix = ServiceUtils.getPhonePrefix(String.valueOf(code));
			if (prefix != null) assertTrue(prefix, ServiceUtils.isKnownPrefix(prefix));
		}
		assertFalse(ServiceUtils.isKnownPrefix("+420963777123"));
		assertFalse(ServiceUtils.isKnownPrefix(null));
	}

	/** Normalisation: accents are dropped for searching, letters without a decomposition stay. */
	@Test public void removeDiacritics() {
		assertEquals("Prilis zlutoucky kun upel", ServiceUtils.removeDiacritics("Příliš žluťoučký kůň úpěl"));
		assertEquals("Łodz", ServiceUtils.removeDiacritics("Łódź"));
	}

	/** Vibrate on ring: silent never vibrates, vibrate always does, normal follows the stored setting. */
	@Test public void vibrateOnRingFollowsModeAndSetting() {
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ServiceUtils.setVibrateOnRing(app, audio, true);
		assertTrue(ServiceUtils.shouldVibrateOnRing(app, audio));
		ServiceUtils.setVibrateOnRing(app, audio, false);
		assertFalse(ServiceUtils.shouldVibrateOnRing(app, audio));
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		assertTrue(ServiceUtils.shouldVibrateOnRing(app, audio));
		ServiceUtils.setVibrateOnRing(app, audio, true);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertFalse(ServiceUtils.shouldVibrateOnRing(app, audio));
	}

	/** Brightness: from a service the helper screen is opened with the value, which it writes to the
	 *  system setting and its window, then closes. */
	@Test public void brightnessSetThroughHelperActivity() throws Exception {
		BrightnessUtils.setBrightness(app, 128);
		Intent helper = shadowOf(app).getNextStartedActivity();
		assertEquals(AdjustBrightnessHelperActivity.class.getName(), helper.getComponent().getClassName());
		assertEquals(128, helper.getIntExtra("extra_brightness_val", -1));
		AdjustBrightnessHelperActivity a = Robolectric.buildActivity(AdjustBrightnessHelperActivity.class, helper).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(128, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(128 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		assertTrue(a.isFinishing());
	}

	/** Brightness rules: the read value is kept within 5..255; the automatic mode round-trips. */
	@Test public void brightnessReadAndAutoMode() {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
		assertEquals(5, BrightnessUtils.getBrightness(app));
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 300);
		assertEquals(255, BrightnessUtils.getBrightness(app));
		BrightnessUtils.setAutoBrightness(app, true);
		assertTrue(BrightnessUtils.isAutoBrightness(app));
		BrightnessUtils.setAutoBrightness(app, false);
		assertFalse(BrightnessUtils.isAutoBrightness(app));
	}
}
