package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.KeyEvent;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@After public void closeDatabase() {
		DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		DatabaseHelper.release();
	}

	static Preferences start() {
		return Robolectric.buildActivity(Preferences.class).setup().get();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Taps the preference with this key as a user does: an item click on the screen's list. */
	static void tap(Preferences a, String key) {
		ListView list = a.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		fail("no preference " + key);
	}

	static AlertDialog lastDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Skins and Hide functions open their screens and keep the main screen alive. */
	@Test public void skinsAndHideFunctionsOpenTheirScreens() {
		Preferences a = start();
		MainTabsActivity.finishOnLeave = true;
		tap(a, "pref_skins");
		assertEquals(SkinsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(MainTabsActivity.finishOnLeave);
		tap(a, "pref_hide_functions");
		assertEquals(HideFunctionsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Back from Skins with another skin, the screen starts again in it; unchanged, it stays. */
	@Test public void newSkinRestartsScreen() {
		ActivityController<Preferences> c = Robolectric.buildActivity(Preferences.class).setup();
		c.pause().resume();
		assertFalse(c.get().isFinishing());
		prefs().edit().putInt("pref_skin_type", 2).commit();
		c.pause().resume();
		assertTrue(c.get().isFinishing());
		assertEquals(Preferences.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The summaries show the saved change-sound volume, raise level and busy hours; the back profiles list the profiles. */
	@Test public void summariesShowSavedValues() {
		prefs().edit().putInt("pref_change_profile_sound_volume", 7).putInt("pref_raise_volume_in_volume", 50)
				.putInt("pref_calender_star_hours", 8).putInt("pref_calender_star_mins", 5)
				.putInt("pref_calender_star_hours_to", 17).putInt("pref_calender_star_mins_to", 30).commit();
		Preferences a = start();
		int max = ((AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals("7 / " + max, a.findPreference("pref_change_profile_sound_volume").getSummary());
		assertEquals("50 %", a.findPreference("pref_raise_volume_in_volume").getSummary());
		assertEquals("8:05 - 17:30", a.findPreference("pref_calender_star").getSummary());
		ListPreference back = (ListPreference) a.findPreference("pref_calender_back_profile");
		assertEquals("-2", back.getEntryValues()[0]);
		assertEquals("-1", back.getEntryValues()[1]);
		assertEquals(DatabaseHelper.getProfile(a, 1).name, back.getEntries()[2]);
		assertEquals("1", back.getEntryValues()[2]);
	}

	/** The unit lists are carried over to the int keys the app reads; switching auto backup on explains it. */
	@Test public void settingChangesAreCarriedOver() {
		Preferences a = start();
		prefs().edit().putString("pref_units_speed_str", "1").putString("pref_units_distance_str", "1").commit();
		assertEquals(1, prefs().getInt("pref_speed_units", 0));
		assertEquals(1, prefs().getInt("pref_gps_profiles_radius_units", 0));
		tap(a, "pref_auto_backup_enabled");
		assertFalse(prefs().getBoolean("pref_auto_backup_enabled", true));
		assertNull(lastDialog());
		tap(a, "pref_auto_backup_enabled");
		assertEquals(a.getString(R.string.pref_auto_backup_info_msg), shadowOf(lastDialog()).getMessage().toString());
	}

	/** Change-sound volume: the dialog opens on the saved level, OK saves the new one, Cancel does not. */
	@Test public void changeSoundVolumeDialogSavesOnOk() {
		Preferences a = start();
		int max = a.volumeSeekBar.getMax();
		tap(a, "pref_change_profile_sound_volume");
		assertTrue(a.volumeDialog.isShowing());
		assertEquals(Math.round(0.8f * max), a.volumeSeekBar.getProgress());
		a.volumeSeekBar.setProgress(5);
		assertEquals("5 / " + max, a.volumeLabel.getText().toString());
		press(a.volumeDialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(5, prefs().getInt("pref_change_profile_sound_volume", -1));
		assertEquals("5 / " + max, a.findPreference("pref_change_profile_sound_volume").getSummary());
		tap(a, "pref_change_profile_sound_volume");
		assertEquals(5, a.volumeSeekBar.getProgress());
		a.volumeSeekBar.setProgress(2);
		press(a.volumeDialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(5, prefs().getInt("pref_change_profile_sound_volume", -1));
	}

	/** Previews: moving a level plays a sound at it on the music stream; Cancel, back or OK stops it. */
	@Test public void levelPreviewsPlayAndStop() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Preferences a = start();
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		tap(a, "pref_change_profile_sound_volume");
		userMoves(a, a.volumeSeekBar, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(a.volumeSeekBar.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(a.mediaPlayer.isPlaying());
		press(a.volumeDialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(a.mediaPlayer.isPlaying());
		tap(a, "pref_change_profile_sound_volume");
		userMoves(a, a.volumeSeekBar, KeyEvent.KEYCODE_DPAD_LEFT);
		a.volumeDialog.cancel();
		ShadowLooper.idleMainLooper();
		assertFalse(a.mediaPlayer.isPlaying());

		tap(a, "pref_raise_volume_in_volume");
		userMoves(a, a.raiseVolumeSeekBar, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(Math.round(max * 0.9f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(a.mediaPlayer.isPlaying());
		press(a.raiseVolumeDialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(a.mediaPlayer.isPlaying());
		assertEquals(90, prefs().getInt("pref_raise_volume_in_volume", -1));
		a.timer.cancel();
	}

	/** A d-pad press on the seek bar (a user change), then waits out the 250 ms preview delay. */
	static void userMoves(Preferences a, SeekBar bar, int key) throws InterruptedException {
		MediaPlayer before = a.mediaPlayer;
		bar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		for (int i = 0; i < 200 && a.mediaPlayer == before; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Raise volume: the dialog works in tens of percent; OK saves the percent and the summary. */
	@Test public void raiseVolumeDialogSavesPercent() {
		Preferences a = start();
		tap(a, "pref_raise_volume_in_volume");
		assertTrue(a.raiseVolumeDialog.isShowing());
		assertEquals(8, a.raiseVolumeSeekBar.getProgress());
		a.raiseVolumeSeekBar.setProgress(6);
		assertEquals("60 %", a.raiseVolumeLabel.getText().toString());
		press(a.raiseVolumeDialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(60, prefs().getInt("pref_raise_volume_in_volume", -1));
		assertEquals("60 %", a.findPreference("pref_raise_volume_in_volume").getSummary());
	}

	/** Forwarding prefix: OK saves the typed code; an empty one is refused and the dialog reopens. */
	@Test public void forwardingPrefixDialogSavesCode() {
		Preferences a = start();
		tap(a, "pref_forwarding_prefix");
		AlertDialog d = lastDialog();
		EditText input = (EditText) shadowOf(d).getView();
		assertEquals("21", input.getText().toString());
		input.setText(" 67 ");
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("67", prefs().getString("pref_forwarding_prefix", null));
		tap(a, "pref_forwarding_prefix");
		d = lastDialog();
		((EditText) shadowOf(d).getView()).setText("  ");
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("67", prefs().getString("pref_forwarding_prefix", null));
		assertEquals(a.getString(R.string.pref_forwarding_prefix_empty_msg), ShadowToast.getTextOfLatestToast());
		assertNotSame(d, lastDialog());
		assertTrue(lastDialog().isShowing());
	}

	/** Forwarding cancel code: tappable only once its switch is on; it starts from the forwarding code. */
	@Test public void forwardingDisableCodeNeedsItsSwitch() {
		Preferences a = start();
		tap(a, "pref_forwarding_prefix_disable");
		assertNull(lastDialog());
		tap(a, "pref_forwarding_prefix_disable_enabled");
		tap(a, "pref_forwarding_prefix_disable");
		AlertDialog d = lastDialog();
		EditText input = (EditText) shadowOf(d).getView();
		assertEquals("21", input.getText().toString());
		input.setText("#21#");
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("#21#", prefs().getString("pref_forwarding_prefix_disable", null));
	}

	/** Unlink volumes: OK in its dialog opens the system sound settings. */
	@Test public void unlinkVolumesOpensSoundSettings() {
		Preferences a = start();
		tap(a, "pref_link_unlink_volumes");
		press(lastDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	static java.util.Set<Integer> barIds() {
		java.util.Set<Integer> ids = new java.util.TreeSet<Integer>();
		android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (android.service.notification.StatusBarNotification n : shadowOf(nm).getActiveNotifications()) ids.add(n.getId());
		return ids;
	}

	/** Waits for VolumeNotifier's own thread to post this id, then for the app's threads to end. */
	static void waitForBar(int id) throws InterruptedException {
		for (int i = 0; i < 100 && !barIds().contains(id); i++) Thread.sleep(50);
		ProfilesDatabaseTest.settle();
	}

	/** Unticking "Show notifications" empties the bar; unticking "Separate notifications" leaves only the combined one. */
	@Test public void notificationSettingsClearAndRepostTheBar() throws Exception {
		Preferences a = start();
		VolumeNotifier.showNotification(a, 1, false);
		tap(a, "pref_notifications_enabled");
		assertTrue(barIds().isEmpty());
		tap(a, "pref_notifications_enabled");
		waitForBar(1);
		tap(a, "pref_split_notifications_enabled");
		waitForBar(5);
		assertEquals(java.util.Collections.singleton(5), barIds());
	}

	/** Ends System.exit with an exception, so the language switch's restart leaves this JVM running. */
	static class NoExit extends SecurityManager {
		@Override public void checkPermission(java.security.Permission permission) {}
		@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
	}

	/** Chooses a language; the screen finishes and the process ends, to start again in it. */
	static void chooseLanguage(ActivityController<Preferences> screen, String language) throws InterruptedException {
		try {
			((ListPreference) screen.get().findPreference("pref_lang")).setValue(language);
			fail("no restart");
		} catch (SecurityException exit) {
			assertTrue(screen.get().isFinishing());
			screen.pause().stop().destroy();
			// what the ended process held goes with it: its threads and the database's static caches
			ProfilesDatabaseTest.settle();
			DatabaseHelper.release();
		}
	}

	/** Choosing Čeština restarts the screens in Czech and gives the default profiles Czech names; English brings them back. */
	@Test public void languageSwitchTranslatesTextsAndProfileNames() throws Exception {
		java.util.Locale locale = java.util.Locale.getDefault();
		SecurityManager host = System.getSecurityManager();
		System.setSecurityManager(new NoExit());
		try {
			ActivityController<Preferences> screen = Robolectric.buildActivity(Preferences.class).setup();
			int silent = -1;
			for (Object p : DatabaseHelper.getProfiles(screen.get()))
				if (((Profile) p).name.equals("Silent")) silent = ((Profile) p).profileId;
			chooseLanguage(screen, "cs");
			screen = Robolectric.buildActivity(Preferences.class).setup();
			assertEquals("Tichý", screen.get().getString(R.string.profile_silent_label));
			assertEquals("Tichý", DatabaseHelper.getProfile(screen.get(), silent).name);
			chooseLanguage(screen, "en");
			assertEquals("Silent", start().getString(R.string.profile_silent_label));
			assertEquals("Silent", DatabaseHelper.getProfile(screen.get(), silent).name);
		} finally {
			System.setSecurityManager(host);
			java.util.Locale.setDefault(locale);
		}
	}
}
