package cz.sellevik.SmartVolumeControl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;

/**
 * Manages repeating AlarmManager broadcasts per timer. The start alarm uses data "timer:<id>" and
 * the end alarm "timer:<id>to". PendingIntent matching ignores extras, so the data URI is what
 * keeps the two apart.
 */
public class ProfileAlarmScheduler {
    public static void scheduleAllAlarms(Context context, SQLiteDatabase alarmsDB) {
        // An SQLiteException while reading profiles is swallowed, and then no alarms are
        // scheduled.
        try {
            ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
            for(Profile profile : profiles) {
                scheduleProfileAlarms(context, profile, alarmsDB);
            }
        }
        catch(SQLiteException ex) {

        }
    }

    public static void scheduleProfileAlarms(Context context, Profile profile, SQLiteDatabase alarmsDB) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar now = Calendar.getInstance();
        // Seconds and milliseconds are zeroed so triggers land on whole minutes and the
        // same-minute check in computeNextTrigger holds.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // A ConcurrentModificationException stops scheduling silently; timers after that point get
        // no alarm.
        try {
            for(Timer timer : profile.timers) {
                scheduleTimerAlarm(context, profile, timer, now, manager, alarmsDB);
            }
        }
        catch(ConcurrentModificationException ex) {

        }
    }

    public static void cancelAllAlarms(Context context) {
        try {
            ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
            for(Profile profile : profiles) {
                cancelProfileAlarms(context, profile);
            }
        }
        catch(SQLiteException ex) {

        }
    }

    public static void cancelProfileAlarms(Context context, Profile profile) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for(Timer timer : profile.timers) {
            cancelTimerAlarm(context, profile, timer, manager);
        }
    }

    public static void cancelTimerAlarm(Context context, Profile profile, Timer timer, AlarmManager manager) {
        // Action, data and component must equal those used when scheduling, or cancel matches
        // nothing.
        Intent timerIntent = new Intent("cz.sellevik.SmartVolumeControlPlus.PROFILE_ALARM_ACTION", Uri.parse("timer:" + timer.id), context, ProfileAlarmReciever.class);
        timerIntent.putExtra("profile_id", profile.profileId);
        timerIntent.putExtra("timer_id", timer.id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, timerIntent,0);
        manager.cancel(pendingIntent);
        
        // also cancel the 2nd intent for the same timer (end of interval)
        Intent timerEndIntent = new Intent("cz.sellevik.SmartVolumeControlPlus.PROFILE_ALARM_ACTION", Uri.parse("timer:" + timer.id + "to"), context, ProfileAlarmReciever.class);
        timerEndIntent.putExtra("profile_id", profile.profileId);
        timerEndIntent.putExtra("timer_id", timer.id);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, timerEndIntent, 0);
        manager.cancel(pendingIntent2);
    }

    public static void scheduleTimerAlarm(Context context, Profile profile, Timer timer, Calendar now, AlarmManager manager, SQLiteDatabase alarmsDB) {

        // create intent
        Intent timerIntent = new Intent("cz.sellevik.SmartVolumeControlPlus.PROFILE_ALARM_ACTION", Uri.parse("timer:" + timer.id), context, ProfileAlarmReciever.class);
        timerIntent.putExtra("profile_id", profile.profileId);
        timerIntent.putExtra("timer_id", timer.id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, timerIntent,0);

        if(timer.enabled) {
            long trigger = computeNextTrigger(timer, now, true, context);
            // One week: 7 * 86400000 ms. Kinds 1 and 2 use two weeks, 1209600000 ms.
            long interval = 604800000L;
            
            // alternating-week timers repeat every two weeks
            if(timer.kind == 2 || timer.kind == 1) {
                interval = 1209600000L;
            }
            
            manager.setRepeating(AlarmManager.RTC_WAKEUP,
                    trigger,
                    interval, pendingIntent);
            
            if(timer.hasEnd) {
                // skip the end alarm if another timer on the same day starts exactly when this one ends
                ArrayList<Timer> dayTimers = (ArrayList<Timer>) DatabaseHelper.getEnabledTimers(context);
                
                // Only enabled timers on the same weekday whose start equals this timer's end hour
                // and minute suppress the end alarm.
                boolean conflicting = false;
                for(Timer t2 : dayTimers) {
                    if(t2.id == timer.id) continue;
                    if(t2.day != timer.day) continue;
                    
                    if((t2.hour == timer.endHour) && (t2.minute == timer.endMinute)) {
                        conflicting = true;
                        break;
                    }
                }
                
                if(!conflicting) {
                    // create 2nd intent for same timer
                    Intent timerEndIntent = new Intent("cz.sellevik.SmartVolumeControlPlus.PROFILE_ALARM_ACTION", Uri.parse("timer:" + timer.id + "to"), context, ProfileAlarmReciever.class);
                    timerEndIntent.putExtra("profile_id", timer.profileId);
                    // End alarms send timer_id -2 rather than the timer's id, and take the profile
                    // id from the timer itself.
                    timerEndIntent.putExtra("timer_id", -2);
                    PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, timerEndIntent, 0);

                    // The end alarm repeats with the same interval as the start alarm.
                    manager.setRepeating(AlarmManager.RTC_WAKEUP, computeNextTrigger(timer, now, false, context), interval, pendingIntent2);
                }
            }
        }
        else {
            cancelTimerAlarm(context, profile, timer, manager);
        }
    }

    /**
     * Returns epoch milliseconds of the next start (startOrEndTime true) or end, or -1 for a
     * disabled timer. Days use Calendar numbering, SUNDAY 1 to SATURDAY 7.
     */
    public static long computeNextTrigger(Timer timer, Calendar now, boolean startOrEndTime, Context context) {
        long next = -1;
        if(timer.enabled) {

            // This is in milliseconds to next midnight from now
            long midnightOffset = (24 - now.get(Calendar.HOUR_OF_DAY)) * 3600000L - now.get(Calendar.MINUTE) * 60000L;
            long dayOffset;
            long newTime;

            // Offset due to whole days between today and the target day
            int dif;
            int targetDay;
            // For a timer that ends on the next day, the requested end targets the day after
            // timer.day, with Saturday wrapping to Sunday.
            if(timer.hasEnd && timer.endsNextDay(context) && !startOrEndTime) {
                // special case: timer ends on the next day and its end time is requested - target the following day
                if(timer.day == Calendar.SATURDAY) targetDay = Calendar.SUNDAY;
                else targetDay = timer.day + 1;
                dif = weekdayDistance(now.get(Calendar.DAY_OF_WEEK), targetDay);
            }
            else {
                // normal case - weekday gap is computed between 'from' times
                targetDay = timer.day;
                dif = weekdayDistance(now.get(Calendar.DAY_OF_WEEK), timer.day);
            }
            // Offsets are counted from now. For example, at 14:30 the midnight offset is
            // (24-14)*3600000 - 30*60000 = 9.5 h. From Monday to Thursday, dif = 2 whole days
            // (Tuesday, Wednesday), so the sum lands on Thursday 00:00 plus the target time.
            dayOffset = dif * 86400000L;

            // Timer timespec - do we need 'to' or 'from' time?
            int reqHour, reqMinute;
            if(startOrEndTime) {
                reqHour = timer.hour;
                reqMinute = timer.minute;
            }
            else {
                reqHour = timer.endHour;
                reqMinute = timer.endMinute;
            }

            // Offset to target time in a resulting target date
            long targetTimeOffset = reqHour * 3600000L + reqMinute * 60000L;

            // We can compute when the next trigger will be - this is computed
            // from now time (i.e. not from 00:00 today). Also, if the timer
            // should be already triggered today, add one week to the trigger
            // time.
            if(now.get(Calendar.DAY_OF_WEEK) == targetDay) {
                // timer should be triggered today; check hour and minute
                int nowHour = now.get(Calendar.HOUR_OF_DAY);
                int nowMinute = now.get(Calendar.MINUTE);

                // An equal minute counts as passed, so no alarm is set for the current minute.
                // 518400000 ms (6 days) after midnight gives the same weekday next week.
                if(reqHour < nowHour || (reqHour == nowHour && reqMinute <= nowMinute)) {
                    // yes, this time already passed; offset to next week
                    newTime = now.getTimeInMillis() + midnightOffset + 518400000L + targetTimeOffset;
                }
                else {
                    // time for today, offset to next day is not necessary
                    long nowTimeOffset = nowHour * 3600000L + nowMinute * 60000L;
                    // For example, at 08:00 with a target of 09:15 this adds 4500000 ms.
                    newTime = now.getTimeInMillis() + targetTimeOffset - nowTimeOffset;
                }
            }
            else {
                // timer is offset to another day
                newTime = now.getTimeInMillis() + midnightOffset + dayOffset + targetTimeOffset;
            }


            // adjust for week type (even or odd week)
            Time newTimeT = new Time();
            newTimeT.set(newTime);
            // Kind 2 fires only in even week numbers and kind 1 only in odd ones. Otherwise the
            // trigger moves one week later.
            boolean isOdd = (newTimeT.getWeekNumber() % 2) != 0;

            if((isOdd && timer.kind == 2) || (!isOdd && timer.kind == 1)) {
                newTime += 604800000L;
            }

            next = newTime;
        }

        return next;
    }

    // number of whole days between the two weekdays
    private static int weekdayDistance(int curr, int next) {
        // Result is 0 to 5 whole days between the two days. It is 0 both for the same day and for
        // the next day, and callers handle the same day separately.
        if(curr == next) return 0;
        if(curr < next) {
            // Example: Monday (2) to Thursday (5) gives |3 - 5| = 2.
            return Math.abs((curr+1) - next);
        }
        else {
            // Example: Friday (6) to Monday (2) gives |6 - 2 - 6| = 2, for Saturday and Sunday.
            return Math.abs(curr - next - 6);
        }
    }
}
