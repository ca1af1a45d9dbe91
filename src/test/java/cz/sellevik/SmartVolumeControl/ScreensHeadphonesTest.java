package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Headphones tab (HeadphonesModeFragment): stream rows, Apply, switch, volumes on leaving, menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensHeadphonesTest {

	ActivityController<MainTabsActivity> controller;
	HeadphonesModeFragment tab;
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	// the helper is one static instance; a fresh one per test keeps the tests apart
	@Before @After public void closeDatabase() {
		DatabaseHelper.getInstance(app);
		DatabaseHelper.closeInstance();
	}

	void open() {
		Intent intent = new Intent(app, MainTabsActivity.class).setData(Uri.parse("tab:4"));
		controller = Robolectric.buildActivity(MainTabsActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		tab = (HeadphonesModeFragment) controller.get().pagerAdapter.getItem(4);
		while (shadowOf(app).getNextStartedService() != null) ;
	}

	/** Makes ServiceUtils.isServiceRunning see HeadphonesService as running. */
	void headphonesServiceRunning() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, HeadphonesService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
	}

	ListView rows() { return (ListView) tab.getView().findViewById(R.id.streamList); }

	/** Job: a stream row cycles system -> silent -> loud -> system, and a linked stream follows the ringer. */
	@Test public void streamRowCyclesStateAndCopiesToLinkedStream() {
		open();
		// the link probe at start found no links; say the ringer drives the system stream
		prefs.edit().putBoolean("pref_linked_ring_system", true).commit();
		rows().getChildAt(1).performClick();
		assertEquals(1, prefs.getInt("pref_stream_notif_head", -1));
		shadowOf(Looper.getMainLooper()).idle();
		CheckBox silent = (CheckBox) rows().getChildAt(1).findViewById(R.id.silent_chbox);
		assertTrue(silent.isChecked());
		rows().getChildAt(1).performClick();
		assertEquals(2, prefs.getInt("pref_stream_notif_head", -1));
		rows().getChildAt(1).performClick();
		assertEquals(0, prefs.getInt("pref_stream_notif_head", -1));

		rows().getChildAt(0).performClick();
		assertEquals(1, prefs.getInt("pref_stream_ring_head", -1));
		assertEquals(1, prefs.getInt("pref_stream_system_head", -1));
		assertEquals(0, prefs.getInt("pref_stream_music_head", 0));
	}

	/** Job: Apply starts HeadphonesService and shows the switch as on. */
	@Test public void applyStartsHeadphonesMode() {
		open();
		tab.getView().findViewById(R.id.apply_btn).performClick();
		assertEquals(HeadphonesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(((ToggleButton) tab.getView().findViewById(R.id.pref_headphones_toggle_btn)).isChecked());
		assertEquals(app.getString(R.string.pref_headphones_save_apply_msg), ShadowToast.getTextOfLatestToast());
	}

	/** Job: the on/off switch starts and stops HeadphonesService. */
	@Test public void switchStartsAndStopsService() {
		open();
		ToggleButton toggle = (ToggleButton) tab.getView().findViewById(R.id.pref_headphones_toggle_btn);
		toggle.performClick();
		assertEquals(HeadphonesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		toggle.performClick();
		assertEquals(HeadphonesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** Job: leaving the tab with headphones mode on and no headphones in sets the stored volumes, 0 for silent rows. */
	@Test public void pauseWithModeOnAndNoHeadphonesSetsStoredVolumes() {
		prefs.edit().putInt("pref_stream_ring", 3).putInt("pref_stream_notif", 4).putInt("pref_stream_music", 5)
				.putInt("pref_stream_alarm", 6).putInt("pref_stream_system", 2).putInt("pref_stream_music_head", 1).commit();
		open();
		headphonesServiceRunning();
		controller.pause();
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_ALARM));
		assertEquals(2, am.getStreamVolume(AudioManager.STREAM_SYSTEM));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
	}

	/** Rule: with headphones recorded as plugged in, leaving the tab leaves the volumes alone; silent ring, notification and system mean silent or vibrate. */
	@Test public void pauseVolumeRules() {
		prefs.edit().putInt("pref_stream_music", 5).putBoolean("pref_headphones_plugged", true).commit();
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		open();
		headphonesServiceRunning();
		controller.pause();
		assertEquals(9, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		prefs.edit().putBoolean("pref_headphones_plugged", false).putInt("pref_stream_ring_head", 1)
				.putInt("pref_stream_notif_head", 1).putInt("pref_stream_system_head", 1).commit();
		am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		controller.resume().pause();
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_RING));
		assertNotEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
		assertTrue(prefs.getBoolean("pref_raise_volume_in_dont_show", false));
	}

	/** Job: the menu opens the other screens (here Manage Wi-Fi and About) and keeps the main screen open. */
	@Test public void menuOpensScreens() {
		open();
		assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.menu_manage_wifi));
		assertEquals(cz.sellevik.SmartVolumeControl.wifischedule.WifiManagerListActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(MainTabsActivity.finishOnLeave);
		assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.menu_about));
		assertEquals(AboutDialogActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
