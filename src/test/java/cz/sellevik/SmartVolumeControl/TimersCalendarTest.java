package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimersCalendarTest {

	@Before public void fresh() {
		TimersAlarmTest.reset();
	}

	@After public void after() {
		TimersAlarmTest.done();
	}

	/** Stand-in for the calendar app's provider: one calendar holding one event with one instance. */
	public static class FakeCalendar extends ContentProvider {
		static String title, description;
		static long begin, end;

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			String path = uri.getPath();
			if (path.startsWith("/calendars")) c.addRow(new Object[] { 1, "Work" });
			else if (path.startsWith("/events")) c.addRow(new Object[] { 10, title, description });
			else if (path.startsWith("/instances/when")) c.addRow(new Object[] { 100, begin, end, 10 });
			return c;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	static Application app() { return RuntimeEnvironment.getApplication(); }

	static void event(String title, long beginIn, long endIn) {
		long now = System.currentTimeMillis() / 60000 * 60000;
		eventAt(title, null, now + beginIn, now + endIn);
	}

	static void eventAt(String title, String description, long begin, long end) {
		FakeCalendar.title = title;
		FakeCalendar.description = description;
		FakeCalendar.begin = begin;
		FakeCalendar.end = end;
		Robolectric.setupContentProvider(FakeCalendar.class, "com.android.calendar");
	}

	static long tomorrowAt(int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	static String profileNotificationText(String part) throws InterruptedException {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		String text = null;
		for (int i = 0; i < 100; i++) {
			Notification n = shadowOf(nm).getNotification(1);
			CharSequence cs = n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
			text = cs == null ? null : cs.toString();
			if (text != null && text.contains(part)) break;
			Thread.sleep(50);
		}
		return text;
	}

	/** Runs the calendar sync service until it stops itself; returns its controller. */
	static ServiceController<CalendarProfilesService> sync() throws InterruptedException {
		ServiceController<CalendarProfilesService> sc = Robolectric.buildService(CalendarProfilesService.class).create();
		for (int i = 0; i < 600 && !shadowOf(sc.get()).isStoppedBySelf(); i++) Thread.sleep(50);
		assertTrue(shadowOf(sc.get()).isStoppedBySelf());
		return sc;
	}

	/** Job: calendar sync arms start/end alarms for a tagged event, re-arms itself; the alarms switch the profiles. */
	@Test public void calendarEventSwitchesTaggedProfiles() throws Exception {
		DatabaseHelper.updateProfileTag(app(), 3, "work");
		DatabaseHelper.updateProfileTag(app(), 4, "home");
		event("Team meeting work@home", 2 * 3600000L, 3 * 3600000L);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		ServiceController<CalendarProfilesService> sc = sync();
		assertNotNull(shadowOf(nm).getNotification(7));
		sc.destroy();
		assertNull(shadowOf(nm).getNotification(7));

		ShadowAlarmManager.ScheduledAlarm start = TimersAlarmTest.alarm("calendar_timer:100");
		ShadowAlarmManager.ScheduledAlarm end = TimersAlarmTest.alarm("calendar_timer:100to");
		assertEquals(FakeCalendar.begin, start.triggerAtTime);
		assertEquals(FakeCalendar.end, end.triggerAtTime);
		boolean rearmed = false;
		for (ShadowAlarmManager.ScheduledAlarm a : TimersAlarmTest.alarms().getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (i.getComponent() != null && i.getComponent().getClassName().equals(CalendarProfilesService.class.getName())) {
				rearmed = true;
				long in = a.triggerAtTime - System.currentTimeMillis();
				assertTrue(in > 1800000L - 60000L && in <= 1800000L);
			}
		}
		assertTrue(rearmed);

		TimersAlarmTest.fire(start);
		assertEquals(3, TimersAlarmTest.prefs().getInt("pref_profile_id", -1));
		assertEquals("work", TimersAlarmTest.prefs().getString("tag_last_name", null));
		TimersAlarmTest.fire(end);
		assertEquals(4, TimersAlarmTest.prefs().getInt("pref_profile_id", -1));

		// the title edited to the other order: the next sync re-arms the same instance with the new profiles
		event("Team meeting home@work", 2 * 3600000L, 3 * 3600000L);
		sync().destroy();
		TimersAlarmTest.fire(TimersAlarmTest.alarm("calendar_timer:100"));
		assertEquals(4, TimersAlarmTest.prefs().getInt("pref_profile_id", -1));
		TimersAlarmTest.fire(TimersAlarmTest.alarm("calendar_timer:100to"));
		assertEquals(3, TimersAlarmTest.prefs().getInt("pref_profile_id", -1));
		ProfilesDatabaseTest.settle();
	}

	/** Rule: an untagged event arms nothing, a bare tag in the description only the start, a "*" tag every event inside the busy hours. */
	@Test public void calendarMatchingRules() throws Exception {
		DatabaseHelper.updateProfileTag(app(), 3, "work");
		event("Lunch", 2 * 3600000L, 3 * 3600000L);
		sync();
		assertNull(TimersAlarmTest.alarm("calendar_timer:100"));
		eventAt("Lunch", "bring work", tomorrowAt(10), tomorrowAt(11));
		sync();
		assertNotNull(TimersAlarmTest.alarm("calendar_timer:100"));
		assertNull(TimersAlarmTest.alarm("calendar_timer:100to"));

		DatabaseHelper.updateProfileTag(app(), 3, null);
		DatabaseHelper.updateProfileTag(app(), 4, "*");
		TimersAlarmTest.prefs().edit().putInt("pref_calender_star_hours", 9).putInt("pref_calender_star_mins", 0)
				.putInt("pref_calender_star_hours_to", 17).putInt("pref_calender_star_mins_to", 0).commit();
		sync();
		assertEquals(tomorrowAt(10), TimersAlarmTest.alarm("calendar_timer:100").triggerAtTime);
		eventAt("Dinner", null, tomorrowAt(20), tomorrowAt(21));
		sync();
		assertNull(TimersAlarmTest.alarm("calendar_timer:100"));
	}

	/** Job: the profile notification tells the next change: the next timer, or a tagged event coming sooner. */
	@Test public void profileNotificationShowsNextChange() throws Exception {
		Profile p = DatabaseHelper.getProfile(app(), 5);
		Timer t = new Timer();
		Calendar in2days = Calendar.getInstance();
		in2days.add(Calendar.DAY_OF_MONTH, 2);
		t.day = in2days.get(Calendar.DAY_OF_WEEK);
		t.hour = 7;
		t.minute = 5;
		DatabaseHelper.insertTimer(app(), t, p.profileId);
		String text = profileNotificationText(" 7:05.");
		assertTrue(text, text.startsWith(app().getString(R.string.notif_profile_pre_content) + " " + p.name));

		DatabaseHelper.updateProfileTag(app(), 3, "work");
		event("work meeting", 3600000L, 2 * 3600000L);
		sync();
		String name = DatabaseHelper.getProfile(app(), 3).name;
		text = profileNotificationText(app().getString(R.string.notif_profile_pre_content_calendar) + " " + name);
		assertTrue(text, text.startsWith(app().getString(R.string.notif_profile_pre_content_calendar) + " " + name));
	}

	/** Job: tag profiles in the Tags tab ("#*" is stored as "*", a tag held by another profile is refused); its menu starts the sync. */
	@Test public void tagProfilesInTagsTab() {
		Robolectric.buildActivity(OverviewActivity.class).setup();
		ShadowLooper.idleMainLooper();
		TagsOverviewListFragment f = OverviewPagerAdapter.tagsFragment;
		Profile p = (Profile) f.tagAdapter.getItem(1);
		f.getListView().performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.dialog_edit)).setText("work");
		edit.findViewById(R.id.ok_btn).performClick();
		assertEquals("work", DatabaseHelper.getProfile(app(), p.profileId).description);

		Profile q = (Profile) f.tagAdapter.getItem(3);
		f.getListView().performItemClick(null, 3, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.not_show_again_btn).performClick();
		edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.dialog_edit)).setText("work");
		edit.findViewById(R.id.ok_btn).performClick();
		assertTrue(edit.isShowing());
		assertNull(DatabaseHelper.getProfile(app(), q.profileId).description);
		((EditText) edit.findViewById(R.id.dialog_edit)).setText("#*");
		edit.findViewById(R.id.ok_btn).performClick();
		assertEquals("*", DatabaseHelper.getProfile(app(), q.profileId).description);
		assertFalse(TimersAlarmTest.prefs().getBoolean("pref_calendar_profiles_tag_tut_enabled", true));

		f.onOptionsItemSelected(new ActionMenuItem(f.getActivity(), 0, R.id.menu_calendar_sync, 0, 0, "sync"));
		assertEquals(CalendarProfilesService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}
}
