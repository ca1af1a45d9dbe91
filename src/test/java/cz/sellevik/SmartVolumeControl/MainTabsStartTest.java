package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Main screen (MainTabsActivity, MainPagerAdapter): start, lifecycle and tab switch. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsStartTest {

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@After public void tearDown() {
		DatabaseHelper.release();
	}

	static ActivityController<MainTabsActivity> start(Intent intent) {
		ActivityController<MainTabsActivity> c = Robolectric.buildActivity(MainTabsActivity.class, intent).setup();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return c;
	}

	static void sleep(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	List<String> startedServices() {
		List<String> names = new ArrayList<String>();
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) names.add(i.getComponent().getShortClassName());
		return names;
	}

	/** First start: plugin pref, min brightness, Calendar/settings/unplug services, volume notification, one-time news dialog (Show opens News). */
	@Test public void firstStartStoresSettingsStartsServicesAndShowsNews() {
		MainTabsActivity a = start(null).get();
		assertFalse(prefs.getBoolean("pref_plugin_nfc_lite", true));
		assertEquals(BrightnessUtils.getDefaultBrightness(), prefs.getInt("pref_min_brightness", -1));
		assertEquals(java.util.Arrays.asList(".CalendarProfilesService", ".SystemSettingsChangeObserverService",
				".HeadphonesUnplugService"), startedServices());

		Dialog news = ShadowDialog.getLatestDialog();
		assertTrue(news.isShowing());
		assertTrue(app.getSharedPreferences("news", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
		news.findViewById(R.id.news_show_btn).performClick();
		assertFalse(news.isShowing());
		assertEquals(NewsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// VolumeNotifier.refreshAll posts the ongoing volume notification (from a thread)
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 50 && shadowOf(nm).getAllNotifications().isEmpty(); i++) sleep(100);
		assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
	}

	/** Job: each start offers the sale dialog, not while it is open; "Later" only closes it, "No" ends the offer. */
	@Test public void startOffersSaleUntilNo() throws Exception {
		for (int button : new int[] { R.id.sale_later_btn, R.id.sale_no_btn }) {
			Intent sale = shadowOf(start(null).get()).getNextStartedActivity();
			assertEquals(SaleDialogActivity.class.getName(), sale.getComponent().getClassName());
			ActivityController<SaleDialogActivity> dialog = Robolectric.buildActivity(SaleDialogActivity.class, sale).setup();
			assertNull(shadowOf(start(null).get()).getNextStartedActivity());
			dialog.get().findViewById(button).performClick();
			dialog.pause().stop().destroy();
		}
		assertNull(shadowOf(start(null).get()).getNextStartedActivity());
		ProfilesDatabaseTest.settle();
	}

	/** Later start: no first-run service, no news again; a running HeadphonesService keeps the unplug service off. */
	@Test public void laterStartSkipsFirstRunPartsAndUnplugServiceWhenHeadphonesRun() {
		start(null).get();
		startedServices();
		Dialog news = ShadowDialog.getLatestDialog();
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, HeadphonesService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));

		start(null);
		assertEquals(Collections.singletonList(".SystemSettingsChangeObserverService"), startedServices());
		assertSame(news, ShadowDialog.getLatestDialog());
	}

	/** First tab: saved state, else intent data "tab:N", else pref_default_tab. */
	@Test public void firstTabFromSavedStateElseIntentDataElseDefaultTabPref() {
		prefs.edit().putString("pref_default_tab", "4").commit();
		assertEquals(4, start(null).get().actionBar.getSelectedNavigationIndex());

		ActivityController<MainTabsActivity> c = start(new Intent(Intent.ACTION_VIEW, Uri.parse("tab:2")));
		assertEquals(2, c.get().actionBar.getSelectedNavigationIndex());
		assertEquals(2, ((ViewPager) c.get().findViewById(R.id.main_pager)).getCurrentItem());

		c.get().actionBar.setSelectedNavigationItem(1);
		c.recreate();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, c.get().actionBar.getSelectedNavigationIndex());
	}

	/** Home finishes the main screen, unless it left for one of its own screens (finishOnLeave cleared); resume re-arms it. */
	@Test public void homeFinishesUnlessLeavingForOwnScreen() {
		ActivityController<MainTabsActivity> c = start(null);
		ControlsFragment controls = (ControlsFragment) c.get().pagerAdapter.getItem(0);
		controls.getView().findViewById(R.id.pref_profiles_overview).performClick();
		c.pause().userLeaving();
		assertFalse(c.get().isFinishing());

		c.resume().pause().userLeaving();
		assertTrue(c.get().isFinishing());
	}

	/** Rotation re-opens a location picker that was open (other dialogs likewise by type). */
	@Test public void rotationReopensOpenLocationPicker() {
		ActivityController<MainTabsActivity> c = start(null);
		LocationPickerDialog.showForFragment((ControlsFragment) c.get().pagerAdapter.getItem(0));
		ShadowLooper.idleMainLooper();
		Dialog picker = LocationPickerDialog.dialog;
		assertTrue(picker.isShowing());

		Configuration land = new Configuration(c.get().getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		c.configurationChange(land);
		ShadowLooper.idleMainLooper();
		assertFalse(picker.isShowing());
		assertNotSame(picker, LocationPickerDialog.dialog);
		assertTrue(LocationPickerDialog.dialog.isShowing());
		LocationPickerDialog.dialog.dismiss();
		LocationPickerDialog.dialog = null;
	}

	/** A volume key refreshes the Volume tab's sliders from the AudioManager. */
	@Test public void volumeKeyRefreshesVolumeTab() {
		MainTabsActivity a = start(null).get();
		VolumeFragment volume = (VolumeFragment) a.pagerAdapter.getItem(1);
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		assertFalse("5".equals(volume.alarmValueLabel.getText().toString()));

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		ShadowLooper.idleMainLooper();
		assertEquals("5", volume.alarmValueLabel.getText().toString());
	}

	/** Leaving (onDestroy) schedules the automatic backup, unless auto backups are off. */
	@Test public void destroySchedulesAutoBackup() throws Exception {
		File backupDir = new File(Environment.getExternalStorageDirectory(), "Smart Volume Control Plus/backup");
		prefs.edit().putBoolean("pref_auto_backup_enabled", false).commit();
		start(null).pause().stop().destroy();
		Thread.sleep(500);
		assertFalse(backupDir.exists());

		prefs.edit().putBoolean("pref_auto_backup_enabled", true).commit();
		start(null).pause().stop().destroy();
		for (int i = 0; i < 50 && !backupDir.isDirectory(); i++) Thread.sleep(100);
		assertTrue(backupDir.isDirectory());
		Thread.sleep(500);
	}

	/** Tab switch: moves the pager and the ad banner, counts a rater launch, first visit of Volume/Profiles welcomes once. */
	@Test public void tabSwitchMovesPagerAndBannerCountsLaunchAndWelcomesOnce() {
		MainTabsActivity a = start(null).get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_pager);
		a.actionBar.setSelectedNavigationItem(1);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		ViewGroup volumeAds = (ViewGroup) a.pagerAdapter.getItem(1).getView().findViewById(R.id.ad_container);
		ViewGroup controlsAds = (ViewGroup) a.pagerAdapter.getItem(0).getView().findViewById(R.id.ad_container);
		assertTrue(volumeAds.getChildCount() > 0);
		assertEquals(0, controlsAds.getChildCount());
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.volume_first_start_title),
				((TextView) welcome.findViewById(R.id.dialog_title)).getText().toString());
		welcome.findViewById(R.id.ok_btn).performClick();
		assertFalse(welcome.isShowing());
		assertFalse(prefs.getBoolean("pref_volume_welcome_enabled", true));

		// swiping the pager selects the tab; Back on the Profiles welcome also ends it
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(2, a.actionBar.getSelectedNavigationIndex());
		welcome = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.profile_first_start_title),
				((TextView) welcome.findViewById(R.id.dialog_title)).getText().toString());
		welcome.cancel();
		ShadowLooper.idleMainLooper();
		assertFalse(prefs.getBoolean("pref_profile_welcome_enabled", true));

		SharedPreferences rater = app.getSharedPreferences("apprater", 0);
		long launches = rater.getLong("launch_count", 0);
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(launches + 1, rater.getLong("launch_count", 0));
		a.actionBar.setSelectedNavigationItem(2);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertSame(welcome, ShadowDialog.getLatestDialog());
	}
}
