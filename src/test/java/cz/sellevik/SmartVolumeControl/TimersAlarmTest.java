package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimersAlarmTest {

	static Application app() { return RuntimeEnvironment.getApplication(); }

	/** Each test starts on a fresh database (the helper and the week header are kept in statics). */
	@Before public void fresh() {
		reset();
	}

	static final TimeZone ZONE = TimeZone.getDefault();

	@After public void after() {
		done();
	}

	/** Restores the time zone that reset() set to UTC (so weekly triggers keep their hour) and closes the database. */
	static void done() {
		TimeZone.setDefault(ZONE);
		DatabaseHelper.getInstance(app());
		DatabaseHelper.release();
	}

	static void reset() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		DatabaseHelper.getInstance(app());
		DatabaseHelper.release();
		TimersWeekTopView.clearInstance();
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/** The scheduled alarm whose PendingIntent carries this data URI, or null. */
	static ShadowAlarmManager.ScheduledAlarm alarm(String data) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (i.getData() != null && data.equals(i.getData().toString())) return a;
		}
		return null;
	}

	static void fire(ShadowAlarmManager.ScheduledAlarm a) {
		try {
			a.operation.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	static Timer timer(int day, int hour, int minute) {
		Timer t = new Timer();
		t.day = day;
		t.hour = hour;
		t.minute = minute;
		return t;
	}

	static boolean sentProfileChanged() {
		for (Intent i : shadowOf(app()).getBroadcastIntents())
			if ("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION".equals(i.getAction())) return true;
		return false;
	}

	static SharedPreferences prefs() { return PreferenceManager.getDefaultSharedPreferences(app()); }

	/** Job: a stored timer arms a weekly alarm; at the alarm ProfileAlarmReciever applies the profile. */
	@Test public void timerAlarmAppliesItsProfile() {
		Profile p = DatabaseHelper.getProfile(app(), 3);
		Timer t = timer(Calendar.MONDAY, 7, 30);
		DatabaseHelper.insertTimer(app(), t, p.profileId);
		ShadowAlarmManager.ScheduledAlarm a = alarm("timer:" + t.id);
		assertNotNull(a);
		assertEquals(AlarmManager.RTC_WAKEUP, a.type);
		assertEquals(7 * 24 * 3600000L, a.interval);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(a.triggerAtTime);
		assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		long now = System.currentTimeMillis();
		assertTrue(a.triggerAtTime > now && a.triggerAtTime <= now + 7 * 24 * 3600000L);

		fire(a);
		assertEquals(p.profileId, prefs().getInt("pref_profile_id", -1));
		assertEquals(p.name, prefs().getString("pref_profile_name", null));
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		assertEquals(p.ringVolume, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(Calendar.MONDAY, prefs().getInt("pref_last_active_timer_day", -1));
		assertEquals(7, prefs().getInt("pref_last_active_timer_hours", -1));
		assertTrue(sentProfileChanged());
	}

	/** Rule: the master switch, an unknown timer and an already active profile stop the switch (the last still tells the UI). */
	@Test public void receiverGates() {
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		Profile p = DatabaseHelper.getProfile(app(), 3);
		Timer t = timer(Calendar.MONDAY, 7, 30);
		DatabaseHelper.insertTimer(app(), t, p.profileId);
		ShadowAlarmManager.ScheduledAlarm a = alarm("timer:" + t.id);
		prefs().edit().putInt("pref_profile_id", 1).putBoolean("pref_timer_service_enable", false).commit();
		fire(a);
		assertEquals(1, prefs().getInt("pref_profile_id", -1));
		assertFalse(sentProfileChanged());

		prefs().edit().putBoolean("pref_timer_service_enable", true).commit();
		Intent unknown = new Intent(app(), ProfileAlarmReciever.class).putExtra("profile_id", p.profileId).putExtra("timer_id", t.id + 1);
		new ProfileAlarmReciever().onReceive(app(), unknown);
		assertEquals(1, prefs().getInt("pref_profile_id", -1));

		prefs().edit().putInt("pref_profile_id", p.profileId).commit();
		audio.setStreamVolume(AudioManager.STREAM_RING, p.ringVolume == 1 ? 2 : 1, 0);
		int before = audio.getStreamVolume(AudioManager.STREAM_RING);
		fire(a);
		assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertTrue(sentProfileChanged());
	}

	/** Rule: a timer with an end arms a second alarm at the end (next day past midnight) that applies the end profile. */
	@Test public void endAlarmAppliesEndProfile() {
		Timer t = timer(Calendar.SATURDAY, 22, 0);
		t.hasEnd = true;
		t.endHour = 1;
		t.endMinute = 15;
		t.profileId = 4;
		DatabaseHelper.insertTimer(app(), t, 3);
		ShadowAlarmManager.ScheduledAlarm end = alarm("timer:" + t.id + "to");
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(end.triggerAtTime);
		assertEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
		assertEquals(1, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, at.get(Calendar.MINUTE));
		assertEquals(7 * 24 * 3600000L, end.interval);
		fire(end);
		assertEquals(4, prefs().getInt("pref_profile_id", -1));

		// a timer that starts where another ends takes over: no end alarm for the first
		Timer next = timer(Calendar.MONDAY, 9, 0);
		DatabaseHelper.insertTimer(app(), next, 5);
		Timer before = timer(Calendar.MONDAY, 8, 0);
		before.hasEnd = true;
		before.endHour = 9;
		before.profileId = 4;
		DatabaseHelper.insertTimer(app(), before, 3);
		assertNotNull(alarm("timer:" + before.id));
		assertNull(alarm("timer:" + before.id + "to"));
	}

	/** Rule: with the timers switched off, the end of a timer does not switch the profile either. */
	@Test public void endAlarmHonoursTimerSwitch() {
		Timer t = timer(Calendar.MONDAY, 8, 0);
		t.hasEnd = true;
		t.endHour = 9;
		t.profileId = 4;
		DatabaseHelper.insertTimer(app(), t, 3);
		prefs().edit().putInt("pref_profile_id", 1).putBoolean("pref_timer_service_enable", false).commit();
		fire(alarm("timer:" + t.id + "to"));
		assertEquals(1, prefs().getInt("pref_profile_id", -1));
	}

	/** Rule: odd-week and even-week timers repeat every two weeks, starting in the first week of their parity (ISO week number). */
	@Test public void oddEvenWeekTimers() {
		Timer every = timer(Calendar.WEDNESDAY, 12, 0);
		DatabaseHelper.insertTimer(app(), every, 3);
		long first = alarm("timer:" + every.id).triggerAtTime;
		Calendar week = Calendar.getInstance();
		week.setFirstDayOfWeek(Calendar.MONDAY);
		week.setMinimalDaysInFirstWeek(4);
		week.setTimeInMillis(first);
		for (int kind = 1; kind <= 2; kind++) {
			Timer t = timer(Calendar.WEDNESDAY, 12, 0);
			t.kind = kind;
			DatabaseHelper.insertTimer(app(), t, 3);
			ShadowAlarmManager.ScheduledAlarm a = alarm("timer:" + t.id);
			assertEquals(14 * 24 * 3600000L, a.interval);
			boolean firstFits = week.get(Calendar.WEEK_OF_YEAR) % 2 == (kind == 1 ? 1 : 0);
			assertEquals(firstFits ? first : first + 7 * 24 * 3600000L, a.triggerAtTime);
		}
	}

	/** Rule: an end at midnight after an evening start falls on the next day, whichever time format is shown. */
	@Test public void midnightEndIsNextDayInBothFormats() {
		for (int format = 0; format <= 1; format++) {
			prefs().edit().putInt("pref_time_format", format).commit();
			Timer t = timer(Calendar.MONDAY, 22, 0);
			t.hasEnd = true;
			t.profileId = 4;
			DatabaseHelper.insertTimer(app(), t, 3);
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm("timer:" + t.id + "to").triggerAtTime);
			assertEquals("format " + format, Calendar.TUESDAY, at.get(Calendar.DAY_OF_WEEK));
			assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
		}
	}
}
