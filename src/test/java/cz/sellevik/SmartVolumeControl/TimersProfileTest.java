package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Timers inside a profile: the Profiles tab, hosted in a plain SherlockFragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class TimersProfileTest {

	Application app = RuntimeEnvironment.getApplication();
	ProfilesFragment pf;

	@Before public void fresh() {
		TimersAlarmTest.reset();
	}

	@After public void after() {
		TimersAlarmTest.done();
	}

	void open() {
		SherlockFragmentActivity a = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
		pf = new ProfilesFragment();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pf).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
	}

	Dialog addDialog() {
		pf.getView().findViewById(R.id.pref_profiles_add_timer_btn).performClick();
		return pf.timerDialog;
	}

	static void wheels(Dialog d, int hours, int minutes) {
		((WheelView) d.findViewById(R.id.timer_hours)).setCurrentItem(hours);
		((WheelView) d.findViewById(R.id.timer_mins)).setCurrentItem(minutes);
	}

	/** Saves the shown profile with the apply button; returns its stored timers. */
	ArrayList save() {
		pf.getView().findViewById(R.id.apply_btn).performClick();
		ShadowLooper.idleMainLooper();
		return DatabaseHelper.getProfile(app, ((Profile) pf.profileSpinner.getSelectedItem()).profileId).timers;
	}

	/** Job: add a timer in the profile's timer dialog, save the profile: the timer is stored and armed weekly. */
	@Test public void addTimerInProfileDialog() {
		open();
		Dialog d = addDialog();
		wheels(d, 7, 30);
		((CheckBox) d.findViewById(R.id.timer_mon_chbox)).setChecked(true);
		d.findViewById(R.id.ok_btn).performClick();
		assertFalse(d.isShowing());
		ArrayList timers = save();
		assertEquals(1, timers.size());
		Timer t = (Timer) timers.get(0);
		assertEquals(Calendar.MONDAY, t.day);
		assertEquals(7, t.hour);
		assertEquals(30, t.minute);
		assertEquals(7 * 24 * 3600000L, TimersAlarmTest.alarm("timer:" + t.id).interval);
	}

	/** Job: tap a timer row, change it in the edit dialog: the new time and end profile are kept. */
	@Test public void editTimerRow() {
		open();
		Dialog d = addDialog();
		wheels(d, 7, 30);
		((CheckBox) d.findViewById(R.id.timer_tue_chbox)).setChecked(true);
		d.findViewById(R.id.ok_btn).performClick();
		LinearLayout rows = (LinearLayout) pf.getView().findViewById(R.id.pref_profiles_timers_layout);
		rows.getChildAt(0).performClick();
		Dialog e = ShadowDialog.getLatestDialog();
		wheels(e, 8, 45);
		e.findViewById(R.id.timer_to_btn).performClick();
		wheels(e, 10, 0);
		pf.timerList.profileSpinner.setSelection(3);
		Profile end = (Profile) pf.timerList.profileSpinner.getItemAtPosition(3);
		e.findViewById(R.id.ok_btn_2).performClick();
		Timer t = (Timer) save().get(0);
		assertEquals(8, t.hour);
		assertEquals(45, t.minute);
		assertTrue(t.hasEnd);
		assertEquals(10, t.endHour);
		assertEquals(end.profileId, t.profileId);
	}

	/** Rule: 12-hour wheels and the "to" side give a timer from 10:15 PM to 1:00 AM with the end profile chosen there. */
	@Test public void twelveHourTimerWithEnd() {
		TimersAlarmTest.prefs().edit().putInt("pref_time_format", 1).commit();
		open();
		Dialog d = addDialog();
		wheels(d, 9, 15);
		((WheelView) d.findViewById(R.id.timer_am_pm)).setCurrentItem(1);
		d.findViewById(R.id.timer_to_btn).performClick();
		wheels(d, 0, 0);
		((WheelView) d.findViewById(R.id.timer_am_pm)).setCurrentItem(0);
		pf.timerProfileSpinner.setSelection(2);
		Profile end = (Profile) pf.timerProfileSpinner.getItemAtPosition(2);
		((CheckBox) d.findViewById(R.id.timer_fri_chbox)).setChecked(true);
		d.findViewById(R.id.ok_btn).performClick();
		Timer t = (Timer) save().get(0);
		assertEquals(Calendar.FRIDAY, t.day);
		assertEquals(22, t.hour);
		assertEquals(15, t.minute);
		assertTrue(t.hasEnd);
		assertEquals(1, t.endHour);
		assertEquals(end.profileId, t.profileId);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(TimersAlarmTest.alarm("timer:" + t.id + "to").triggerAtTime);
		assertEquals(Calendar.SATURDAY, at.get(Calendar.DAY_OF_WEEK));
		assertEquals(1, at.get(Calendar.HOUR_OF_DAY));
	}

	/** Rule: a new timer whose "to" side is never opened has no end, whatever the timer before it had. */
	@Test public void newTimerStartsWithoutEnd() {
		open();
		Dialog d = addDialog();
		d.findViewById(R.id.timer_to_btn).performClick();
		wheels(d, 9, 0);
		((CheckBox) d.findViewById(R.id.timer_mon_chbox)).setChecked(true);
		d.findViewById(R.id.ok_btn).performClick();
		d = addDialog();
		wheels(d, 22, 15);
		((CheckBox) d.findViewById(R.id.timer_fri_chbox)).setChecked(true);
		d.findViewById(R.id.ok_btn).performClick();
		for (Object o : save()) {
			Timer t = (Timer) o;
			assertEquals(t.day == Calendar.MONDAY, t.hasEnd);
			assertEquals(t.hasEnd, TimersAlarmTest.alarm("timer:" + t.id + "to") != null);
		}
	}

	/** Rule: on a fresh install the Profiles tab shows the Timers and Calendar switches on, as the alarms act. */
	@Test public void freshInstallShowsTimersAndCalendarOn() {
		open();
		assertTrue(pf.timersToggle.isChecked());
		assertTrue(pf.calendarToggle.isChecked());
	}

	/** Rule: OK with no day ticked offers "all days", which adds the timer for each of the seven days. */
	@Test public void noDayOffersAllDays() {
		open();
		Dialog d = addDialog();
		wheels(d, 6, 10);
		d.findViewById(R.id.ok_btn).performClick();
		assertTrue(pf.timerList.getTimers().isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ArrayList timers = save();
		assertEquals(7, timers.size());
		boolean[] days = new boolean[8];
		for (Object o : timers) {
			Timer t = (Timer) o;
			assertEquals(6, t.hour);
			assertEquals(10, t.minute);
			days[t.day] = true;
		}
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) assertTrue(days[day]);
	}

	/** Job: switch a timer row off, delete a row, remove all rows; saving stores exactly that and arms no alarm for them. */
	@Test public void switchOffDeleteAndClearRows() {
		open();
		Dialog d = addDialog();
		wheels(d, 7, 30);
		((CheckBox) d.findViewById(R.id.timer_mon_chbox)).setChecked(true);
		((CheckBox) d.findViewById(R.id.timer_tue_chbox)).setChecked(true);
		d.findViewById(R.id.ok_btn).performClick();
		LinearLayout rows = (LinearLayout) pf.getView().findViewById(R.id.pref_profiles_timers_layout);
		rows.getChildAt(0).findViewById(R.id.timer_item_toggle_btn).performClick();
		rows.getChildAt(1).findViewById(R.id.timer_item_remove_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ArrayList timers = save();
		assertEquals(1, timers.size());
		Timer t = (Timer) timers.get(0);
		assertEquals(Calendar.MONDAY, t.day);
		assertFalse(t.enabled);
		assertNull(TimersAlarmTest.alarm("timer:" + t.id));

		pf.getView().findViewById(R.id.pref_profiles_remove_all_timers_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(save().isEmpty());
	}
}
