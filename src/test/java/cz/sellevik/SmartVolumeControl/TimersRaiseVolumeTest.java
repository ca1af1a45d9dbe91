package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;


import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimersRaiseVolumeTest {

	@Before public void fresh() {
		TimersAlarmTest.reset();
	}

	@After public void after() {
		TimersAlarmTest.done();
	}

	static final String ACTION = "cz_sellevik_speedvolume_raise_volume_in_alarm_action";

	static Application app() { return RuntimeEnvironment.getApplication(); }

	static ShadowAlarmManager.ScheduledAlarm raiseAlarm() {
		for (ShadowAlarmManager.ScheduledAlarm a : TimersAlarmTest.alarms().getScheduledAlarms())
			if (ACTION.equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
		return null;
	}

	static Notification notification(int id, boolean present) throws InterruptedException {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100 && (shadowOf(nm).getNotification(id) != null) != present; i++) Thread.sleep(50);
		return shadowOf(nm).getNotification(id);
	}

	/** Job: pick "raise volume in 1:30" in the dialog; the alarm raises the ringer to the set level. */
	@Test public void raiseVolumeLaterRaisesRinger() {
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
		Activity a = Robolectric.buildActivity(RaiseVolumeInActivity.class).setup().get();
		((WheelView) RaiseVolumeInActivity.dialog.findViewById(R.id.timer_hours)).setCurrentItem(1);
		((WheelView) RaiseVolumeInActivity.dialog.findViewById(R.id.timer_mins)).setCurrentItem(30);
		long before = System.currentTimeMillis();
		RaiseVolumeInActivity.dialog.findViewById(R.id.ok_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		ShadowAlarmManager.ScheduledAlarm alarm = raiseAlarm();
		long in = alarm.triggerAtTime - before;
		assertTrue(in > 90 * 60000L - 1000 && in <= 90 * 60000L + 5000);
		assertEquals(alarm.triggerAtTime, TimersAlarmTest.prefs().getLong("pref_raise_volume_in_time", -1));
		assertEquals(RaiseVolumeInNotificationService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());

		TimersAlarmTest.fire(alarm);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_RING) * 0.8f), audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(-1, TimersAlarmTest.prefs().getLong("pref_raise_volume_in_time", 0));
	}

	/** Job: the countdown notification shows the time left; tapping it and confirming cancels the raise. */
	@Test public void countdownNotificationCancelsRaise() throws Exception {
		long at = System.currentTimeMillis() + 90 * 60000L + 30000L;
		TimersAlarmTest.prefs().edit().putLong("pref_raise_volume_in_time", at).commit();
		ServiceController<RaiseVolumeInNotificationService> sc = Robolectric.buildService(RaiseVolumeInNotificationService.class).create();
		Notification n = notification(6, true);
		String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
		assertTrue(title, title.contains(" 1" + app().getString(R.string.notif_raise_volume_in_hours_label)));
		assertTrue(title, title.contains(" 31" + app().getString(R.string.notif_raise_volume_in_mins_label)));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(RaiseVolumeInCancelActivity.class.getName(), tap.getComponent().getClassName());

		Activity cancel = Robolectric.buildActivity(RaiseVolumeInCancelActivity.class, tap).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(cancel.isFinishing());
		assertEquals(-1, TimersAlarmTest.prefs().getLong("pref_raise_volume_in_time", 0));
		assertEquals(RaiseVolumeInNotificationService.class.getName(),
				shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		sc.destroy();
		assertNull(notification(6, false));
	}
}
