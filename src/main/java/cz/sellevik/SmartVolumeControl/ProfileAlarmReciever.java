package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

import java.util.Calendar;
import java.util.Iterator;

/**
 * Applies the profile from an alarm intent (profile_id, plus timer_id or calendar_timer_id). It
 * stops early when the source is disabled in prefs, the timer is unknown or the limiter lists the
 * key. A profile that is already active only gets the UI broadcast. SQLite errors end handling
 * silently.
 */
public class ProfileAlarmReciever extends BroadcastReceiver {

    /**
     * Reset per source below. It stays false for calendar alarms, so those use the calendar
     * limiter key.
     */
    private boolean fromTimer = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // ==== pokud je spusten alarm ====

        Log.v("spusteni", "casovace");
        // ziskani id profilu
        int id = intent.getIntExtra("profile_id", -1); //id profilu
        // -1 means absent. -2 means a temporary timer built from the current time.
        int timerId = intent.getIntExtra("timer_id", -1); //id casovace
        int calendarId = intent.getIntExtra("calendar_timer_id", -1); //id pripomenuti kalendare

        //kalendar prijde event ?
        boolean calendarComeIn = intent.getBooleanExtra("calender_start_event", false);
        //kalendar odejde event ?
        boolean calendarComeOut = intent.getBooleanExtra("calender_starTo", false);

        try {
            // id nalezeno ?
            if (id != -1) {
                Profile prof;

                // On a leaving event, the profile comes from pref_calender_back_profile, a string
                // saved by the arriving event and defaulting to "1".
                if (calendarComeOut) {
                    //akutalizace spusteno z kalendare (event odchazi, musi se zjistit predchozi profil)
                    int profileId = Integer.parseInt(sharedPrefs.getString("pref_calender_back_profile", "1"));
                    Log.e("SVC", "* profil..vratit se na: "+profileId);
                    prof = DatabaseHelper.getProfile(context, profileId);
                } else {
                    // ziskej profil z databaze
                    prof = DatabaseHelper.getProfile(context, id);
                }

                Timer timer = null;
                // For example, Tuesday 14:05 gives day 3 (Calendar.TUESDAY), hours 14, minutes 5.
                if (timerId == -2) {
                    // docasny casovac s aktualnim casem (konec intervalu casovace)
                    fromTimer = true;
                    if (!sharedPrefs.getBoolean("pref_timer_service_enable", true)) {
                        return;
                    }
                    Calendar cala = Calendar.getInstance();

                    timer = new Timer();
                    timer.day = cala.get(Calendar.DAY_OF_WEEK);
                    timer.hour = cala.get(Calendar.HOUR_OF_DAY);
                    timer.minute = cala.get(Calendar.MINUTE);
                } else if (timerId != -1) {
                    //spusteno z casovace
                    fromTimer = true;

                    //pokracuj pouze pokud je to povolene uzivatelem
                    if (!sharedPrefs.getBoolean("pref_timer_service_enable", true)) {
                        return;
                    }

                    // ziskani casovace
                    Iterator iterator = prof.timers.iterator();
                    while (iterator.hasNext()) {
                        Timer t = (Timer) iterator.next();
                        if (t.id == timerId) {
                            timer = t;
                            break;
                        }
                    }

                    // An id not found among this profile's timers means nothing is applied and
                    // nothing is broadcast.
                    if (timer == null) {
                        return;     // casovac se nepodaril najit
                    }

                }
                // This is checked independently of timerId, so a calendar id overrides fromTimer
                // even when a timer was found.
                if (calendarId != -1) {
                    //spusteno z kalendare
                    fromTimer = false;

                    //pokracuj pouze pokud je to povolene uzivatelem
                    if (!sharedPrefs.getBoolean("pref_calender_service_enable", true)) {
                        return;
                    }

                    //odstranit event ze seznamu
                    try {
                        // The event instance is deleted before the limiter check, so it is removed
                        // even if the profile is not applied.
                        DatabaseHelper.deleteEventInstance(context, calendarId);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putString("tag_last_profile", prof.name);
                        editor.putString("tag_last_name", intent.getStringExtra("tag_last_name"));

                        if (calendarComeIn) {
                            //event 'prijde'

                            //uloz predchozi profil
                            int currProfile = sharedPrefs.getInt("pref_profile_id", -1);
                            if (currProfile == -1) {
                                currProfile = 1;
                            }
                            Log.e("SVC kalendar", "predchozi profil:" + currProfile);
                            editor.putString("pref_calender_back_profile", Integer.toString(currProfile));
                            editor.commit();
                        }

                        editor.commit();
                    } catch (SQLiteException ex) {

                    }
                }

                //zjisteni aktualne zvoleneho profilu
                int currProfId = sharedPrefs.getInt("pref_profile_id", 1);
                // Already active: no apply, no sound and no last-timer record, only the UI
                // broadcast.
                if (currProfId == prof.profileId) {
                    //uz je aplikovano, posli broadcast ze se UI ma aktualizovat
                    context.sendBroadcast(new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION"));
                } else {
                    //aktivace noveho profilu

                    if (fromTimer) {
                        // A listed key returns before applying. Otherwise the counter is
                        // decremented and the profile is applied.
                        if (!ProfileLimiter.isListed("limiter_timer_profile")) {
                            ProfileLimiter.decrementLimiter(context, "limiter_timer_profile");
                        } else {
                            //pokud je limiter aktivni, nespoustej profil
                            return;
                        }
                    } else {
                        //jde o profil z CALENDARE
                        if (!ProfileLimiter.isListed("limiter_calendar_profile")) {
                            ProfileLimiter.decrementLimiter(context, "limiter_calendar_profile");
                        } else {
                            //pokud je limiter aktivni, nespoustej profil
                            return;
                        }
                    }

                    // aplikuj profil
                    prof.apply(context, timer, false);

                    if (prof.profileId != currProfId) {
                        // zrus postupne zvysovani
                        RaiseVolumeInActivity.cancelAlarm(context);
                    }

                    // prehraj zvuk zmeny profilu
                    ServiceUtils.playProfileChangeSound(context);

                    // posledni aktivni
                    if (timer != null) {
                        // The -2 temporary timer is recorded here as well.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putString("pref_last_active_timer_profile_name", prof.name);
                        editor.putInt("pref_last_active_timer_day", timer.day);
                        editor.putInt("pref_last_active_timer_hours", timer.hour);
                        editor.putInt("pref_last_active_timer_mins", timer.minute);
                        editor.commit();
                    }

                    //posli broadcast ze se UI ma aktualizovat
                    context.sendBroadcast(new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION"));
                }
            }
        } catch (SQLiteException e) {

        }
    }
}
