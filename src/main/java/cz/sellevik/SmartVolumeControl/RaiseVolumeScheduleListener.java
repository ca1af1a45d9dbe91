/*
 * Schedules the raise-volume broadcast for the delay picked on the two wheels, saves the target
 * time in preferences, restarts the notification service when that preference is on, and closes
 * the dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Calendar;

class RaiseVolumeScheduleListener implements View.OnClickListener {
    final RaiseVolumeInActivity activity;
    
    RaiseVolumeScheduleListener(RaiseVolumeInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // schedule alarm
        Calendar calendar = Calendar.getInstance();
        // Only milliseconds are cleared, not seconds: at 14:30:15.678 with wheels 1 and 45, the
        // alarm time is 16:15:15.000, and Calendar.add carries past midnight into the next day.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, activity.hoursWheel.getCurrentItem());
        calendar.add(Calendar.MINUTE, activity.minsWheel.getCurrentItem());
        Intent intent = new Intent(
                "cz_sellevik_speedvolume_raise_volume_in_alarm_action",
                null, activity, RaiseVolumeInReciever.class);
        // Request code 0 with no flags yields an equal PendingIntent on every click, and
        // AlarmManager replaces an alarm set for an equal one, so only the latest schedule stays.
        PendingIntent operation = PendingIntent.getBroadcast(
                activity, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), operation);

        // get preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();

        // save raise volume time
        editor.putLong("pref_raise_volume_in_time", calendar.getTimeInMillis());
        editor.commit();

        // restart notification service if enabled
        if (prefs.getBoolean("pref_raise_volume_in_notification_enabled", true)) {

            // stop and run service
            Intent serviceIntent = new Intent(activity,
                    RaiseVolumeInNotificationService.class);
            // The preference counts as on when unset; stopping the service before starting it
            // makes a running instance begin again after the new time is saved.
            activity.stopService(serviceIntent);
            activity.startService(serviceIntent);
        }

        // dismiss dialog
        RaiseVolumeInActivity.dialog.dismiss();
    }
}
