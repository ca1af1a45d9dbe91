package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cz.sellevik.SmartVolumeControl.crypto.TempListStore;

/** Volume tab (VolumeFragment): sliders, vibrate toggle, volume lock, live refresh, menu and rollback. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsVolumeTest {

	static final int[] BARS = { R.id.tab_volume_ringer_seekbar, R.id.tab_volume_notif_seekbar, R.id.tab_volume_media_seekbar,
			R.id.tab_volume_alarm_seekbar, R.id.tab_volume_system_seekbar, R.id.tab_volume_incall_seekbar, R.id.tab_volume_bt_seekbar };
	static final int[] LABELS = { R.id.tab_volume_ringer_value_label, R.id.tab_volume_notif_value_label,
			R.id.tab_volume_media_value_label, R.id.tab_volume_alarm_value_label, R.id.tab_volume_system_value_label,
			R.id.tab_volume_incall_value_label, R.id.tab_volume_bt_value_label };
	static final int[] LOCKS = { R.id.tab_volume_ringer_lock_toggle, R.id.tab_volume_notif_lock_toggle,
			R.id.tab_volume_media_lock_toggle, R.id.tab_volume_alarm_lock_toggle, R.id.tab_volume_system_lock_toggle,
			R.id.tab_volume_incall_lock_toggle, R.id.tab_volume_bt_lock_toggle };
	static final int[] STREAMS = { AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_MUSIC,
			AudioManager.STREAM_ALARM, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_VOICE_CALL, 6 };
	/** Robolectric's AudioManager has no BT SCO stream (6, max 0), so only the first 6 sliders can move. */
	static final int SHADOWED = 6;

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	final AudioManager audio = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
	ActivityController<MainTabsActivity> c;
	View tab;

	@Before public void start() {
		prefs.edit().putBoolean("pref_volume_welcome_enabled", false).commit();
		c = MainTabsStartTest.start(new Intent(Intent.ACTION_VIEW, Uri.parse("tab:1")));
		tab = c.get().pagerAdapter.getItem(1).getView();
		shadowOf(app).getNextStartedActivity(); // the sale dialog that each start opens
	}

	@After public void tearDown() throws Exception {
		DatabaseHelper.release();
		java.lang.reflect.Field entries = TempListStore.class.getDeclaredField("entries");
		entries.setAccessible(true);
		entries.set(null, null);
	}

	/** Moves a slider by one step as the user does (D-pad on the focused bar). */
	void step(int bar, int keyCode) {
		SeekBar seekBar = (SeekBar) tab.findViewById(bar);
		assertTrue(seekBar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
	}

	void click(int id) {
		tab.findViewById(id).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	String label(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	/** Each slider sets its stream (flagging volume_lock_svc_change first) and shows the value. */
	@Test public void slidersSetTheirStreams() {
		for (int i = 0; i < SHADOWED; i++) {
			prefs.edit().putBoolean("volume_lock_svc_change", false).commit();
			int before = audio.getStreamVolume(STREAMS[i]);
			step(BARS[i], before < audio.getStreamMaxVolume(STREAMS[i]) ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
			int now = ((SeekBar) tab.findViewById(BARS[i])).getProgress();
			assertNotEquals("stream " + STREAMS[i], before, now);
			assertEquals("stream " + STREAMS[i], now, audio.getStreamVolume(STREAMS[i]));
			assertEquals(String.valueOf(now), label(LABELS[i]));
			assertTrue(prefs.getBoolean("volume_lock_svc_change", false));
		}
	}

	/** Ring slider at 0 switches to vibrate or silent (by vibrate-on-ring); above 0 back to normal. */
	@Test public void ringAtZeroVibratesOrSilencesAboveZeroNormal() {
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		c.pause().resume();
		Settings.System.putInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
		step(R.id.tab_volume_ringer_seekbar, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		step(R.id.tab_volume_ringer_seekbar, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		Settings.System.putInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
		step(R.id.tab_volume_ringer_seekbar, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	/** Ring-vibrate toggle sets vibrate-on-ring and moves silent to vibrate and back. */
	@Test public void ringVibrateToggleSetsVibrateOnRingAndSilentVibrateMode() throws Exception {
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		click(R.id.tab_volume_ringer_vibration_toggle);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		c.pause().resume();
		click(R.id.tab_volume_ringer_vibration_toggle);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		click(R.id.tab_volume_ringer_vibration_toggle);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING));
	}

	/** Volume lock master: stores volume_lock, shows the per-stream locks, tutorial until "don't show". */
	@Test public void volumeLockShowsStreamLocksAndTutorialUntilDontShow() {
		assertEquals(View.GONE, tab.findViewById(LOCKS[0]).getVisibility());
		click(R.id.volume_lock_toggle);
		assertTrue(prefs.getBoolean("volume_lock", false));
		for (int lock : LOCKS) assertEquals(View.VISIBLE, tab.findViewById(lock).getVisibility());
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial.isShowing());
		assertEquals(app.getString(R.string.profile_volume_lock_tutorial_title),
				((TextView) tutorial.findViewById(R.id.dialog_title)).getText().toString());
		tutorial.findViewById(R.id.not_show_again_btn).performClick();
		assertFalse(tutorial.isShowing());
		assertFalse(prefs.getBoolean("pref_volume_lock_tutor_enabled", true));

		click(R.id.volume_lock_toggle);
		assertFalse(prefs.getBoolean("volume_lock", true));
		for (int lock : LOCKS) assertEquals(View.GONE, tab.findViewById(lock).getVisibility());
		click(R.id.volume_lock_toggle);
		assertSame(tutorial, ShadowDialog.getLatestDialog());
	}

	/** A lock switched from outside (1x1 widget service) only redraws the master switch: no use counted, no tutorial. */
	@Test public void outsideLockChangeRedrawsWithoutCountingOrTutorial() {
		Dialog shown = ShadowDialog.getLatestDialog();
		org.robolectric.Robolectric.setupService(VolumeLockToggleService.class);
		int left = prefs.getInt("limiter_volume_lock", 21);
		c.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(((android.widget.ToggleButton) tab.findViewById(R.id.volume_lock_toggle)).isChecked());
		assertEquals(View.VISIBLE, tab.findViewById(LOCKS[0]).getVisibility());
		assertEquals(left, prefs.getInt("limiter_volume_lock", 21));
		assertSame(shown, ShadowDialog.getLatestDialog());
	}

	/** A per-stream lock stores its pref; the ring lock carries linked streams along. */
	@Test public void streamLockStoresPrefAndRingCopiesToLinked() {
		click(R.id.tab_volume_media_lock_toggle);
		assertFalse(prefs.getBoolean("volume_lock_media", true));
		assertTrue(prefs.getBoolean("volume_lock_ring", true));

		prefs.edit().putBoolean("pref_linked_ring_notification", true).commit();
		click(R.id.tab_volume_ringer_lock_toggle);
		assertFalse(prefs.getBoolean("volume_lock_ring", true));
		assertFalse(prefs.getBoolean("volume_lock_notif", true));
		assertFalse(prefs.contains("volume_lock_alarm"));
	}

	/** After 21 uses the lock is limited: turning it on bounces off and opens the limit dialog. */
	@Test public void exhaustedVolumeLockBouncesAndOpensLimitDialog() {
		prefs.edit().putBoolean("pref_volume_lock_tutor_enabled", false).commit();
		android.widget.ToggleButton lock = (android.widget.ToggleButton) tab.findViewById(R.id.volume_lock_toggle);
		for (int use = 1; use <= 22; use++) click(R.id.volume_lock_toggle);
		assertFalse(lock.isChecked());
		assertNull(shadowOf(app).getNextStartedActivity());

		click(R.id.volume_lock_toggle);
		assertFalse(lock.isChecked());
		assertFalse(prefs.getBoolean("volume_lock", true));
		assertEquals(LimitedDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Live refresh: a Settings.System change redraws the sliders while resumed, not after onPause. */
	@Test public void settingsChangeRefreshesWhileResumed() {
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 4, 0);
		app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_alarm"), null);
		ShadowLooper.idleMainLooper();
		assertEquals("4", label(R.id.tab_volume_alarm_value_label));

		c.pause();
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
		app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_alarm"), null);
		ShadowLooper.idleMainLooper();
		assertEquals("4", label(R.id.tab_volume_alarm_value_label));
	}

	/** Menu: Rollback restores the volumes and ring vibration of the last onResume; the other items open their screens. */
	@Test public void menuRollbackRestoresSnapshotOthersOpenScreens() throws Exception {
		click(R.id.tab_volume_ringer_vibration_toggle);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING));
		int[] before = new int[STREAMS.length];
		for (int i = 0; i < SHADOWED; i++) {
			before[i] = audio.getStreamVolume(STREAMS[i]);
			step(BARS[i], before[i] < audio.getStreamMaxVolume(STREAMS[i]) ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
		}
		assertTrue(c.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_rollback)));
		for (int i = 0; i < SHADOWED; i++) {
			assertEquals("stream " + STREAMS[i], before[i], audio.getStreamVolume(STREAMS[i]));
			assertEquals(before[i], ((SeekBar) tab.findViewById(BARS[i])).getProgress());
		}
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING));
		assertNull(shadowOf(app).getNextStartedActivity());

		int[] ids = { R.id.menu_preferences, R.id.menu_overview, R.id.menu_help, R.id.menu_about };
		Class<?>[] screens = { Preferences.class, OverviewActivity.class, HelpActivity.class, AboutDialogActivity.class };
		for (int i = 0; i < ids.length; i++) {
			MainTabsActivity.finishOnLeave = true;
			assertTrue(c.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(ids[i])));
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			assertFalse(MainTabsActivity.finishOnLeave);
		}
	}
}
