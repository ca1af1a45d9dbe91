/*
 * Background service that switches sound profiles by location. onCreate reads the GPS, network and
 * Wi-Fi fallback preferences and caches all profiles from the database. It then updates the
 * widgets and schedules the first timer task, which is given this service. handleLocation compares
 * a fix against each enabled profile location and applies the first one in range; otherwise it
 * uses an enabled 'otherwise' location (radius -2). A "once" pair of profile and location ids in
 * the default SharedPreferences stops the same pair being reapplied. onDestroy cancels the timer,
 * removes both listeners, may turn Wi-Fi back off and updates the widgets.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.widgets.WidgetUpdater;
import cz.sellevik.hotspot.ApController;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GPSProfilesService extends Service {
    // cached profiles
    public static ArrayList profiles;

    // shared preferences
    private SharedPreferences prefs;

    // flags
    boolean useGps;
    boolean useNetwork;
    /**
     * True only when network positioning is on, no hotspot is running and the Wi-Fi fallback
     * preference is set; onDestroy uses it to decide whether Wi-Fi state must be restored.
     */
    boolean wifiFallback;
    /**
     * Starts as the Wi-Fi state seen at creation, but a matched profile with wifiAction 1 or 2
     * overwrites it, so onDestroy restores the profile's choice rather than the original state.
     */
    boolean wifiEnabled;

    // frequency between GPS updates
    long frequency;

    // handler
    final Handler handler = new Handler();

    // Timer
    Timer timer = null;

    // Location manager
    LocationManager locationManager;

    // Location listeners
    LocationListener gpsListener = new GpsLocationListener(this);
    /**
     * Both listeners are built with this service at construction, so they are never null;
     * onDestroy removes both from LocationManager even if updates were never requested.
     */
    LocationListener wifiListener = new WifiGpsLocationListener(this);

    // context
    Context context;

    @Override
    public IBinder onBind(Intent arg0) {
        // Not used
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        useGps = prefs.getBoolean("pref_gps_profiles_use_gps", true);
        useNetwork = prefs.getBoolean("pref_gps_profiles_use_network", true);

        // use network positioning
        if (useNetwork) {
            // Wi-Fi fallback is disabled while the device's access point is enabled, even if the
            // preference asks for it.
            ApController apController = new ApController(context);
            boolean isApRunning = apController.isApEnabled();

            boolean wifiFallbackEnabled = prefs.getBoolean("pref_gps_profiles_use_network_wifi", true);

            if(!isApRunning && wifiFallbackEnabled) {
                wifiFallback = true;
            } else {
                wifiFallback = false;
            }

        } else {
            wifiFallback = false;
        }

        // remember previous wifi state
        WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        wifiEnabled = wifiManager.isWifiEnabled();

        // With both sources off the service stops at once; onDestroy still runs, which is why it
        // guards on a null timer and a null locationManager.
        if (!useGps && !useNetwork) {
            stopSelf();
        } else {
            // The preference holds a string; the default is "300000", and a stored value that is
            // not a whole number makes parseLong throw here.
            frequency = Long.parseLong(prefs.getString("pref_gps_profiles_frequency", "300000"));
            locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

            // cache profiles
            try {
                // If the database read fails, the service shows a toast and stops before any timer
                // is started, so handleLocation never runs with an unset list.
                profiles = DatabaseHelper.getProfiles(this);
            } catch (SQLiteException e) {
                Toast.makeText(this, R.string.pref_profiles_getall_error, Toast.LENGTH_LONG).show();
                stopSelf();
                return;
            }

            // update service state in widgets
            boolean isRunning = ServiceUtils.isServiceRunning(this, SpeedVolumeService.class.getName());
            // GPS mode is reported as running (true) here and as stopped (false) in onDestroy; the
            // other two flags are queried live.
            WidgetUpdater.updateAllWidgets(this, ServiceUtils.isServiceRunning(this, HeadphonesService.class.getName()), isRunning, true);

            // start service loop
            startTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // timer is null when onCreate stopped early, because startTimer never ran.
        if (timer != null) {
            timer.cancel();
        }

        if (locationManager != null && gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
        }

        if (locationManager != null && wifiListener != null) {
            locationManager.removeUpdates(wifiListener);
        }

        // resets wifi network state to previous state when wifi fall-back was used
        if(wifiFallback && !wifiEnabled) {
            WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(false);
        }

        // update service state in widgets
        boolean isRunning = ServiceUtils.isServiceRunning(this, SpeedVolumeService.class.getName());
        WidgetUpdater.updateAllWidgets(this, ServiceUtils.isServiceRunning(this, HeadphonesService.class.getName()), isRunning, false);
    }

    private void startTimer() {
        timer = new Timer();
        // Delay 0 runs the first task right away on the Timer's own thread, not the main thread.
        timer.schedule(createServiceTimerTask(), 0);
    }

    /**
     * Each call returns a new task because a java.util.TimerTask can be scheduled only once;
     * rescheduling the same instance throws IllegalStateException.
     */
    final TimerTask createServiceTimerTask() {
        return new ServiceTimerTask(this);
    }

    final TimerTask createGpsTimeoutTask() {
        return new GpsTimeoutTask(this);
    }

    final TimerTask createNetworkFallbackTask() {
        return new NetworkFallbackTask(this);
    }

    /**
     * Profiles and their locations are scanned in list order. The first enabled location whose
     * marker lies within radius metres of the fix decides the result and ends the method, whether
     * or not a change is made. Enabled radius -2 locations are only remembered, and the last one
     * seen becomes the fallback. Example: a fix 80 m from a marker with radius 100 matches, and
     * 120 m from it does not.
     */
    final void handleLocation(Location userLocation) {
        ProfileLocation foundLocation = null;
        Profile foundProfile = null;

        Log.i("pozadavek", "na zmenu profilu");

        for(Object object : profiles) {
            Profile profile = (Profile)object;

            for(Object loc : profile.locations) {
                ProfileLocation location = (ProfileLocation)loc;

                // handle 'otherwise' locations
                if(location.radius == -2 && location.enabled) {
                    foundLocation = location;
                    foundProfile = profile;
                    continue;
                }

                // GPS locations
                if(location.enabled) {
                    // create marker location
                    Location markerLocation = new Location("");

                    // set location marker latitude/longitude
                    markerLocation.setLatitude(location.latitude);
                    markerLocation.setLongitude(location.longitude);

                    // get distance
                    float distance = userLocation.distanceTo(markerLocation);

                    // Once inside a location, the method returns even when that profile is already
                    // active (pref_profile_id, default 1), so later locations are not checked.
                    if(distance <= location.radius) {

                        // user location is in range of this profile
                        int currentProfile = prefs.getInt("pref_profile_id", 1);

                        // if current active profile is not this profile, activate this
                        if(currentProfile != profile.profileId) {

                            SharedPreferences oprefs = PreferenceManager.getDefaultSharedPreferences(context);

                            // check times allowed
                            if(ProfileLimiter.isListed("limiter_gp_profile")) {
                                return;
                            }

                            SharedPreferences.Editor editor = oprefs.edit();

                            // used profil only once?
                            boolean isSetOneTime = oprefs.getBoolean("pref_gps_profiles_change_once", true);

                            // With the change-once preference on (default true), a pair already
                            // stored by saveOnceState is not applied again, so a profile the user
                            // changed manually inside the same location stays as set.
                            if(isOnceApplied(profile, location) && isSetOneTime == true) {
                                // this profil is applied once
                                Log.v("profil uz byl", "jednou nastaven!!");
                                return;
                            }

                            // activate profile
                            profile.apply(this, location, false);
                            editor.putString("gps_last_gps", location.name);
                            editor.putString("gps_last_profile", profile.name);
                            editor.commit();

                            // apply WiFi fallback if needed
                            if(useNetwork && wifiFallback) {
                                // wifiAction 1 keeps Wi-Fi on when the service stops, and 2 lets
                                // onDestroy switch it off; other values leave wifiEnabled
                                // unchanged.
                                if (profile.wifiAction == 1) {
                                    wifiEnabled = true;
                                } else if (profile.wifiAction == 2) {
                                    wifiEnabled = false;
                                }
                            }

                            RaiseVolumeInActivity.cancelAlarm(this);

                            ServiceUtils.playProfileChangeSound(this);

                            sendBroadcast(new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION"));

                            // save applied state
                            saveOnceState(profile, location);
                        }
                        Log.v("jsme", "v lokaci");
                        return;
                    }
                }
            }
        }

        Log.v("jsme", "mimo lokaci");

        // get preferences
        SharedPreferences oprefs;

        // not in any location - fallback to #otherwise
        if(foundLocation == null && foundProfile == null) {
            clearOnceState();
        } else {
            if(!foundLocation.enabled) {
                clearOnceState();
                return;
            }

            // The fallback path repeats the in-range steps (once check, apply, save names, Wi-Fi
            // action, alarm, sound, broadcast, once-state), except for the limiter check.
            int currentProfile = prefs.getInt("pref_profile_id", 1);

            // if current active profile is not this profile, activate this
            if(currentProfile != foundProfile.profileId) {

                oprefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = oprefs.edit();

                // set profile from location only once?
                boolean isSetOneTime = oprefs.getBoolean("pref_gps_profiles_change_once", true);

                if(isOnceApplied(foundProfile, foundLocation) && isSetOneTime == true) {
                    // this profil is applied once
                    return;
                }

                foundProfile.apply(this, foundLocation, false);
                editor.putString("gps_last_gps", foundLocation.name);
                editor.putString("gps_last_profile", foundProfile.name);
                editor.commit();

                // apply WiFi fallback if needed
                if(useNetwork && wifiFallback) {
                    if (foundProfile.wifiAction == 1) {
                        wifiEnabled = true;
                    } else if (foundProfile.wifiAction == 2) {
                        wifiEnabled = false;
                    }
                }

                RaiseVolumeInActivity.cancelAlarm(this);

                ServiceUtils.playProfileChangeSound(this);

                sendBroadcast(new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION"));

                // save applied state
                saveOnceState(foundProfile, foundLocation);
            }
        }

    }

    /**
     * Writes -1 ids, the value isOnceApplied treats as "nothing stored".
     */
    private void clearOnceState() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putInt("gps_once_profil_id", -1);
        edit.putInt("gps_once_location_id", -1);
        edit.putBoolean("gps_once_location_is_changed", false);
        edit.commit();
    }

    private void saveOnceState(Profile profile, ProfileLocation location) {
        // Each saved once-state, and so each applied switch, decrements the "limiter_gp_profile"
        // counter.
        ProfileLimiter.decrementLimiter(context, "limiter_gp_profile");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putInt("gps_once_profil_id", profile.profileId);
        // The location's id is stored, and isOnceApplied compares against that same field.
        edit.putInt("gps_once_location_id", location.locationId);
        edit.putBoolean("gps_once_location_is_changed", true);
        edit.commit();
    }

    /**
     * Returns true only when both stored ids are set (not -1) and equal this profile's profileId
     * and this location's locationId; a profile reached through a different location counts as not
     * applied.
     */
    private boolean isOnceApplied(Profile profile, ProfileLocation location) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int onceProfilId = prefs.getInt("gps_once_profil_id", -1);
        int onceLocationId = prefs.getInt("gps_once_location_id", -1);

        if(onceProfilId == -1 || onceLocationId == -1) {
            return false;
        } else {
            if((onceProfilId == profile.profileId) && (onceLocationId == location.locationId)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
