package cz.sellevik.SmartVolumeControl;

import static cz.sellevik.SmartVolumeControl.PreferencesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesCalendarTest {

	/** The phone's calendar provider with two calendars. */
	public static class PhoneCalendars extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { 3, "Home" });
			c.addRow(new Object[] { 7, "Work" });
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@After public void closeDatabase() {
		DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		DatabaseHelper.release();
	}

	static Dialog openBusyHours(Preferences a) {
		tap(a, "pref_calender_star");
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String label(ListItem item) {
		return item.position + " " + item.label;
	}

	/** Calendars to watch: all are ticked at first; unticking one drops it, ticking adds it back. */
	@Test public void calendarChooserSavesTicks() {
		Robolectric.setupContentProvider(PhoneCalendars.class, "com.android.calendar");
		Preferences a = start();
		tap(a, "pref_calendars_choose");
		android.app.AlertDialog d = lastDialog();
		assertTrue(d.getListView().isItemChecked(0));
		assertTrue(d.getListView().isItemChecked(1));
		shadowOf(d).clickOnItem(0);
		ArrayList entries = DatabaseHelper.getCalendarEntries(a);
		assertEquals(1, entries.size());
		assertEquals("7 Work", label((ListItem) entries.get(0)));
		shadowOf(d).clickOnItem(0);
		assertEquals(2, DatabaseHelper.getCalendarEntries(a).size());
	}

	/** Busy hours: from 8:00 to 17:30 is saved, summed up and the calendar service started; Clear resets. */
	@Test public void busyHoursSaveAndClear() {
		Preferences a = start();
		Dialog d = openBusyHours(a);
		a.hoursWheel.setCurrentItem(8);
		click(d, R.id.timer_to_btn);
		a.hoursWheel.setCurrentItem(17);
		a.minsWheel.setCurrentItem(30);
		click(d, R.id.ok_btn);
		assertFalse(d.isShowing());
		assertEquals(8, prefs().getInt("pref_calender_star_hours", -1));
		assertEquals(0, prefs().getInt("pref_calender_star_mins", -1));
		assertEquals(17, prefs().getInt("pref_calender_star_hours_to", -1));
		assertEquals(30, prefs().getInt("pref_calender_star_mins_to", -1));
		assertEquals("8:00 - 17:30", a.findPreference("pref_calender_star").getSummary());
		assertEquals(CalendarProfilesService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());

		d = openBusyHours(a);
		assertEquals(8, a.hoursWheel.getCurrentItem());
		click(d, R.id.clear_btn);
		assertEquals(-1, prefs().getInt("pref_calender_star_hours", 0));
		assertEquals(-1, prefs().getInt("pref_calender_star_mins_to", 0));
		assertEquals(a.getString(R.string.pref_calender_star_none_summary), a.findPreference("pref_calender_star").getSummary());
		assertEquals(CalendarProfilesService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
	}

	/** Busy hours: an end not later than the start is refused and the dialog stays; Cancel saves nothing. */
	@Test public void busyHoursRefuseEndBeforeStartAndCancel() {
		Preferences a = start();
		Dialog d = openBusyHours(a);
		a.hoursWheel.setCurrentItem(9);
		a.minsWheel.setCurrentItem(15);
		click(d, R.id.timer_to_btn);
		a.hoursWheel.setCurrentItem(8);
		click(d, R.id.ok_btn);
		assertEquals(a.getString(R.string.calendar_star_input_error), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		a.hoursWheel.setCurrentItem(9);
		a.minsWheel.setCurrentItem(15);
		ShadowToast.reset();
		click(d, R.id.ok_btn);
		assertEquals(a.getString(R.string.calendar_star_input_error), ShadowToast.getTextOfLatestToast());
		// the from side kept its own values while the to side was edited
		click(d, R.id.timer_from_btn);
		assertEquals(9, a.hoursWheel.getCurrentItem());
		assertEquals(15, a.minsWheel.getCurrentItem());
		click(d, R.id.cancel_btn);
		assertFalse(d.isShowing());
		assertEquals(-1, prefs().getInt("pref_calender_star_hours", -1));
		assertNull(shadowOf(a).getNextStartedService());
	}

	/** Busy hours on the 12-hour clock: 7 AM to 7 PM is stored as 7 and 19 and shown with AM/PM. */
	@Test public void busyHoursTwelveHourClock() {
		Preferences a = start();
		prefs().edit().putString("pref_units_time_str", "1").commit();
		assertEquals(1, prefs().getInt("pref_time_format", 0));
		Dialog d = openBusyHours(a);
		a.hoursWheel.setCurrentItem(6);
		a.amPmWheel.setCurrentItem(0);
		click(d, R.id.timer_to_btn);
		a.hoursWheel.setCurrentItem(6);
		a.amPmWheel.setCurrentItem(1);
		click(d, R.id.ok_btn);
		assertEquals(7, prefs().getInt("pref_calender_star_hours", -1));
		assertEquals(19, prefs().getInt("pref_calender_star_hours_to", -1));
		assertEquals("7:00 AM - 7:00 PM", a.findPreference("pref_calender_star").getSummary());
		d = openBusyHours(a);
		assertEquals(6, a.hoursWheel.getCurrentItem());
		assertEquals(0, a.amPmWheel.getCurrentItem());
		click(d, R.id.timer_to_btn);
		assertEquals(6, a.hoursWheel.getCurrentItem());
		assertEquals(1, a.amPmWheel.getCurrentItem());
	}
}
