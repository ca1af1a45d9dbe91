package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;
import android.widget.ListView;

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

@RunWith(RobolectricTestRunner.class)
public class TimersWeekTest {

	@Before public void fresh() {
		TimersAlarmTest.reset();
	}

	@After public void after() {
		TimersAlarmTest.done();
	}

	static TimersWeekListFragment openWeekList() {
		Robolectric.buildActivity(OverviewActivity.class).setup();
		ShadowLooper.idleMainLooper();
		return OverviewPagerAdapter.timersFragment;
	}

	/** Job: tap a day in the week list, add a timer there: stored for the chosen profile and armed. */
	@Test public void addTimerFromWeekList() throws Exception {
		TimersWeekListFragment f = openWeekList();
		ListView list = f.allList;
		// row 0 is the header, row 1 the first day (Monday by default)
		list.performItemClick(null, 1, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.timer_hours)).setCurrentItem(6);
		((WheelView) d.findViewById(R.id.timer_mins)).setCurrentItem(15);
		f.profilesSpinner.setSelection(2);
		Profile p = (Profile) f.profilesSpinner.getItemAtPosition(2);
		d.findViewById(R.id.ok_btn_1).performClick();
		assertFalse(d.isShowing());
		Profile stored = DatabaseHelper.getProfile(RuntimeEnvironment.getApplication(), p.profileId);
		assertEquals(1, stored.timers.size());
		Timer t = (Timer) stored.timers.get(0);
		assertEquals(Calendar.MONDAY, t.day);
		assertEquals(6, t.hour);
		assertEquals(15, t.minute);
		assertNotNull(TimersAlarmTest.alarm("timer:" + t.id));
		assertEquals(t.id, f.allAdapter.getItemAt(1).timer.id);
		String next = "";
		for (int i = 0; i < 100 && !next.startsWith(p.name); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			next = f.topView.nextValue.getText().toString();
		}
		assertTrue(next, next.startsWith(p.name + " " + f.getString(R.string.timers_week_next_sep_label)));
	}

	/** Job: edit, switch off and delete a timer from the week list; the stored timer and its alarm follow. */
	@Test public void editToggleDeleteInWeekList() {
		Context c = RuntimeEnvironment.getApplication();
		Timer old = new Timer();
		old.day = Calendar.MONDAY;
		old.hour = 6;
		old.minute = 15;
		DatabaseHelper.insertTimer(c, old, 3);
		TimersWeekListFragment f = openWeekList();
		f.allList.performItemClick(null, 2, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.timer_hours)).setCurrentItem(8);
		d.findViewById(R.id.ok_btn_2).performClick();
		Timer t = (Timer) DatabaseHelper.getProfile(c, 3).timers.get(0);
		assertEquals(8, t.hour);
		assertEquals(15, t.minute);
		assertNull(TimersAlarmTest.alarm("timer:" + old.id));
		assertNotNull(TimersAlarmTest.alarm("timer:" + t.id));

		View row = f.allAdapter.getView(1, null, f.allList);
		((ToggleButton) row.findViewById(R.id.timers_week_item_toggle_btn)).performClick();
		assertFalse(((Timer) DatabaseHelper.getProfile(c, 3).timers.get(0)).enabled);
		assertNull(TimersAlarmTest.alarm("timer:" + t.id));

		f.allList.performItemClick(null, 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(DatabaseHelper.getProfile(c, 3).timers.isEmpty());
	}

	/** Rule: a new timer starting inside another profile's interval is stored switched off; one starting at its end is not. */
	@Test public void overlappingTimerIsStoredOff() {
		Context c = RuntimeEnvironment.getApplication();
		Timer other = new Timer();
		other.day = Calendar.MONDAY;
		other.hour = 6;
		other.hasEnd = true;
		other.endHour = 7;
		other.profileId = 1;
		java.util.ArrayList profiles = DatabaseHelper.getProfiles(c);
		DatabaseHelper.insertTimer(c, other, ((Profile) profiles.get(0)).profileId);
		TimersWeekListFragment f = openWeekList();
		int[] hours = { 6, 7 };
		for (int h : hours) {
			f.allList.performItemClick(null, 1, 0);
			Dialog d = ShadowDialog.getLatestDialog();
			((WheelView) d.findViewById(R.id.timer_hours)).setCurrentItem(h);
			((WheelView) d.findViewById(R.id.timer_mins)).setCurrentItem(30 * (7 - h));
			f.profilesSpinner.setSelection(4);
			d.findViewById(R.id.ok_btn_1).performClick();
		}
		Profile p = (Profile) profiles.get(4);
		java.util.ArrayList timers = DatabaseHelper.getProfile(c, p.profileId).timers;
		assertEquals(2, timers.size());
		for (Object o : timers) {
			Timer t = (Timer) o;
			assertEquals(t.hour == 7, t.enabled);
			assertEquals(t.hour == 7, TimersAlarmTest.alarm("timer:" + t.id) != null);
		}

		// the week wraps: a Saturday night interval reaches into Sunday morning
		Timer saturday = TimersAlarmTest.timer(Calendar.SATURDAY, 23, 0);
		saturday.id = 1;
		saturday.hasEnd = true;
		saturday.endHour = 1;
		Timer sunday = TimersAlarmTest.timer(Calendar.SUNDAY, 0, 30);
		sunday.id = 2;
		assertTrue(sunday.conflictsWith(saturday, c));
		assertTrue(saturday.conflictsWith(sunday, c));
	}
}
