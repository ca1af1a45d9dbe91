/*
 * Holds one user profile's volumes, radio actions, ringtones, brightness, call forwarding, delayed
 * contacts and apps to launch, and applies them to the device. The public apply overloads either
 * call applyProfile directly or, when the switch_profile_dialog preference is on and a caller is
 * given, start SwitchProfileDialogActivity with the profile id instead. applyProfile records the
 * active profile and preset in default SharedPreferences, sets stream volumes and ringer mode,
 * restarts services, toggles radios, ringtones and brightness, then refreshes widgets and the
 * notification. Most device changes are skipped while ProfileLimiter lists their key and decrement
 * that key when made. Contact muting is handed from one applied profile to the next through the
 * mute_volume_for_melody and mute_volume_for_db_added preferences.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.capability.DeviceCapabilities;
import cz.sellevik.SmartVolumeControl.capability.RootShell;
import cz.sellevik.SmartVolumeControl.launcher.AppInfo;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItem;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;
import cz.sellevik.SmartVolumeControl.widgets.WidgetUpdater;
import cz.sellevik.hotspot.ApController;

import java.util.ArrayList;

public class Profile {
  public int profileId = -1;
  public String name = "";
  public String description = null;
  public int ringVolume = 0;
  public int notificationVolume = 0;
  public int mediaVolume = 0;
  public int alarmVolume = 0;
  public int systemVolume = 0;
  public int callVolume = 0;
  public int dtmfVolume = 0;
  public boolean vibrateRingerMode = false;
  public boolean vibrateNotifications = false;
  /**
   * Loaded through DatabaseHelper.loadPreset on apply; if that throws SQLiteException, preset 1
   * with the default name is recorded instead.
   */
  public int presetId = 1;
  public boolean speedVolumeEnabled = false; 
  public boolean speedVolumeAutostart = false;
  public boolean headphonesEnabled = false;
  public boolean headphonesAutostart = false;
  /**
   * The action fields use 0 for no change, 1 to turn the feature on and 2 to turn it off; other
   * values are ignored by applyProfile.
   */
  public int wifiAction = 0;
  public int gpsAction = 0;
  public int hotspotAction = 0;
  public int bluetoothAction = 0;
  public int mobileDataAction = 0;
  public int airplaneAction = 0;
  public Uri ringtoneUri = null;
  public String ringtoneTitle = "";
  public Uri smsRingtoneUri = null;
  public String smsRingtoneTitle = "";
  /**
   * -1 leaves brightness untouched, -2 selects automatic brightness, and other values are a
   * percentage scaled between pref_min_brightness and 255.
   */
  public int brightness = -1;
  public boolean wakeLockEnabled = false;
  public ArrayList<Timer> timers = new ArrayList<Timer>();
  public ArrayList<ProfileLocation> locations = new ArrayList<ProfileLocation>();
  public ArrayList<WiFiItem> wifiProfiles = new ArrayList<WiFiItem>();
  public ArrayList<BTItem> bluetoothDevices = new ArrayList<BTItem>();
  public ArrayList<NFCItem> appFilters = new ArrayList<NFCItem>();
  /**
   * "1_!$;" leaves forwarding as it is, "2_!$;" turns it off, and any other value is dialed as the
   * forwarding number.
   */
  public String forwardingCode = "1_!$;";  // default forwarding code
  public int iconId = 0;
  /**
   * When delay muting is enabled and ringVolume is above zero, these contacts get a silent custom
   * ringtone; the next applied profile restores each Contact's stored ringtoneUri.
   */
  public ArrayList<Contact> delayedContacts = new ArrayList<Contact>();
  public ArrayList<AppInfo> launchApps = new ArrayList<AppInfo>();

  public Profile() {
  }

  /**
   * Timers and locations are copied through their own copy constructors; the wifiProfiles,
   * bluetoothDevices, appFilters, delayedContacts and launchApps lists are copied as new lists of
   * the same items.
   */
  public Profile(Profile other) {
    profileId = other.profileId;
    name = other.name;
    description = other.description;
    ringVolume = other.ringVolume;
    notificationVolume = other.notificationVolume;
    mediaVolume = other.mediaVolume;
    alarmVolume = other.alarmVolume;
    systemVolume = other.systemVolume;
    callVolume = other.callVolume;
    dtmfVolume = other.dtmfVolume;
    vibrateRingerMode = other.vibrateRingerMode;
    vibrateNotifications = other.vibrateNotifications;
    presetId = other.presetId;
    speedVolumeEnabled = other.speedVolumeEnabled;
    speedVolumeAutostart = other.speedVolumeAutostart;
    headphonesEnabled = other.headphonesEnabled;
    headphonesAutostart = other.headphonesAutostart;
    wifiAction = other.wifiAction;
    gpsAction = other.gpsAction;
    hotspotAction = other.hotspotAction;
    bluetoothAction = other.bluetoothAction;
    mobileDataAction = other.mobileDataAction;
    airplaneAction = other.airplaneAction;
    ringtoneUri = other.ringtoneUri;
    ringtoneTitle = other.ringtoneTitle;
    smsRingtoneUri = other.smsRingtoneUri;
    smsRingtoneTitle = other.smsRingtoneTitle;
    brightness = other.brightness;
    wakeLockEnabled = other.wakeLockEnabled;
    iconId = other.iconId;
    wifiProfiles.addAll(other.wifiProfiles);
    bluetoothDevices.addAll(other.bluetoothDevices);
    appFilters.addAll(other.appFilters);
    delayedContacts.addAll(other.delayedContacts);
    launchApps.addAll(other.launchApps);

    for (Timer timer : other.timers) {
      timers.add(new Timer(timer));
    }

    for (ProfileLocation location : other.locations) {
      locations.add(new ProfileLocation(location));
    }

    forwardingCode = other.forwardingCode;
  }

  @Override
  public String toString() {
    return this.name;
  }

  /**
   * Passes no caller, so the switch dialog is never shown; the toast is shown.
   */
  public void apply(Context service, boolean manual) {
    apply(service, true, null, manual);
  }
  
  /**
   * Skips both the switch dialog and the toast. delayMs matters only when it is 0, which forces
   * the restore of the previous profile's contact ringtones.
   */
  public void apply(Context service, int delayMs, boolean manual) {
    applyProfile(service, false, null, delayMs, manual);
  }
  
  /**
   * With a non-null caller, the switch dialog can take the place of direct application.
   */
  public void apply(Context service, Object caller, boolean manual) {
    apply(service, true, caller, manual);
  }

  /**
   * When the dialog path is taken nothing is applied here; SwitchProfileDialogActivity receives
   * only the profileId extra. The direct path always passes delayMs -1.
   */
  public void apply(Context service, boolean showMsg, Object caller, boolean manual) {
    boolean weHaveToShowDialog = false;

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
    boolean switchProfileDialogEnabled = prefs.getBoolean("switch_profile_dialog", false);
    
    if (switchProfileDialogEnabled) {
      weHaveToShowDialog = true;
    }
    
    // show profile switch dialog only if it is enabled and a caller is given
    if (caller == null || !weHaveToShowDialog){
      applyProfile(service, showMsg, caller, -1, manual);
    } else {
      MainTabsActivity.finishOnLeave = false;
      Intent dialogIntent = new Intent(service, SwitchProfileDialogActivity.class);
      Bundle extras = new Bundle();
      extras.putInt("profileId", profileId);
      dialogIntent.putExtras(extras);
      // FLAG_ACTIVITY_NEW_TASK is needed because service may be a non-Activity context.
      dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
      Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      service.startActivity(dialogIntent);
    }
    
  }

  /**
   * Order matters below: the previous profile is read before pref_profile_id is replaced, volumes
   * are set before the ringer mode, and the old ringtones are restored before new muting starts.
   */
  private void applyProfile(Context service, boolean showMsg, Object caller, int delayMs, boolean manual) {

    // limiter_raise_mute is decremented on every application unless it is listed, whatever the
    // profile changes.
    if (!ProfileLimiter.isListed("limiter_raise_mute")) {
      ProfileLimiter.decrementLimiter(service, "limiter_raise_mute");
    }
    
    AppRater.countProfileChange(service);
    
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
    SharedPreferences.Editor edit = prefs.edit();
    
    // The previous profile must be loaded before pref_profile_id is overwritten; it supplies the
    // contacts whose ringtones are restored later. -1 means no profile has been applied yet.
    int oldProfileId = prefs.getInt("pref_profile_id", -1);
    Profile oldProfile = null;
    if(oldProfileId != -1){
      oldProfile = DatabaseHelper.getProfile(service, oldProfileId);
    }
    
    
    AudioManager audio = (AudioManager) service.getSystemService(
        Context.AUDIO_SERVICE);
    
    edit.putInt("pref_profile_id", profileId);
    edit.putString("pref_profile_name", name);
    edit.putBoolean("pref_speed_volume_autostart", speedVolumeAutostart);
    edit.putBoolean("pref_headphones_autostart", headphonesAutostart);
    if (this.airplaneAction != 0 && !ProfileLimiter.isListed("limiter_airplane")) {
      if (this.airplaneAction == 1) {
        // With the charger exception on, airplane mode is enabled, and the limiter decremented,
        // only when the device is not charging.
        if (prefs.getBoolean("pref_aeroplane_mode_charger_exception_enabled", false)) {
          boolean isCharging = ServiceUtils.isCharging(service);
          
          if (!isCharging) {
            setAirplaneMode(service, true);
            ProfileLimiter.decrementLimiter(service, "limiter_airplane");
          }
        } else {
          setAirplaneMode(service, true);
          ProfileLimiter.decrementLimiter(service, "limiter_airplane");
        }
        
      } else if (this.airplaneAction == 2) {
        setAirplaneMode(service, false);
        ProfileLimiter.decrementLimiter(service, "limiter_airplane");
      }
      
    }

    // On SQLiteException only the id 1 and the default name are written; the volume, speed and
    // option preferences keep whatever the previous preset stored.
    try {
      PresetItem preset = DatabaseHelper.loadPreset(service, presetId);
      edit.putInt("pref_preset_id", preset.presetId);
      edit.putString("pref_preset_name", preset.presetName);
      edit.putInt("pref_volume_min", preset.volumeMin);
      edit.putInt("pref_volume_max", preset.volumeMax);
      edit.putInt("pref_speed_min", preset.speedMin);
      edit.putInt("pref_speed_max", preset.speedMax);
      edit.putBoolean("pref_ringer_opt", preset.ringerOpt);
      edit.putBoolean("pref_media_opt", preset.mediaOpt);
      edit.putInt("pref_speed_treshold", preset.speedThreshold);
    } catch (SQLiteException e) {
      edit.putInt("pref_preset_id", 1);
      edit.putString("pref_preset_name", service.getString(R.string.preset_default_label));
    }
    
    // Computed before the ringer mode changes so it can be compared with the current mode below.
    int volumeMode = computeRingerMode();
    
    boolean raiseVolInManualActive = prefs.getBoolean("pref_raise_volume_in_manual", false);
        
    // pref_raise_volume_in_dont_show is set when this switch takes the ringer out of normal mode,
    // except for a manual switch while pref_raise_volume_in_manual is on.
    if ((!manual || !raiseVolInManualActive)&& audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && volumeMode != AudioManager.RINGER_MODE_NORMAL) {
      
      edit.putBoolean("pref_raise_volume_in_dont_show", true);
      edit.commit();
    }
    
    edit.commit();

    ServiceUtils.setVibrateOnRing(service, audio, vibrateRingerMode);
    audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
        this.vibrateNotifications ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
    
    // stream 6 is the hidden Bluetooth SCO stream
    if (prefs.getBoolean("pref_volume_lock_profile", true) && prefs.getBoolean("volume_lock", false)) {
      // With volume lock and its profile option both on, volume_lock_svc_change is committed
      // before every stream change so each change is flagged as made here. With volume lock on but
      // pref_volume_lock_profile off, no stream volume is touched.
      edit.putBoolean("volume_lock_svc_change", true);
      edit.commit();
      audio.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
      edit.putBoolean("volume_lock_svc_change", true);
      edit.commit();
      audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, notificationVolume, 0);
      edit.putBoolean("volume_lock_svc_change", true);
      edit.commit();
      audio.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);
      edit.putBoolean("volume_lock_svc_change", true);
      edit.commit();
      audio.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, 0);
      edit.putBoolean("volume_lock_svc_change", true);
      edit.commit();
      audio.setStreamVolume(AudioManager.STREAM_SYSTEM, systemVolume, 0);
      edit.putBoolean("volume_lock_svc_change", true);
      edit.commit();
      audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, callVolume, 0);
      edit.putBoolean("volume_lock_svc_change", true);
      edit.commit();
      audio.setStreamVolume(6, dtmfVolume, 0);
    } else if (!prefs.getBoolean("volume_lock", false)) {
      audio.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
      audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, this.notificationVolume, 0);
      audio.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);
      audio.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, 0);
      audio.setStreamVolume(AudioManager.STREAM_SYSTEM, systemVolume, 0);
      audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, this.callVolume, 0);
      audio.setStreamVolume(6, dtmfVolume, 0);
    }    
    // Set after the volumes in every branch, so zero ring, notification and system volumes still
    // end in silent or vibrate mode.
    audio.setRingerMode(volumeMode);

    
    
    // Both services are stopped first, so an enabled one is restarted on every apply and a
    // disabled one stays stopped.
    Intent svIntent = new Intent(service, SpeedVolumeService.class);
    service.stopService(svIntent);
    if (this.speedVolumeEnabled) {
      svIntent = new Intent(service, SpeedVolumeService.class);
      service.startService(svIntent);
    }

    Intent hIntent = new Intent(service, HeadphonesService.class);
    service.stopService(hIntent);
    if (this.headphonesEnabled) {
      hIntent = new Intent(service, HeadphonesService.class);
      service.startService(hIntent);
    }
    
    if (this.gpsAction != 0 && !ProfileLimiter.isListed("limiter_gps")) {
      if (this.gpsAction == 1) {
        ServiceUtils.enableGps(service);
        ProfileLimiter.decrementLimiter(service, "limiter_gps");
      } else if (this.gpsAction == 2) {
        ServiceUtils.disableGps(service);
        ProfileLimiter.decrementLimiter(service, "limiter_gps");
      }
    }

    if (this.bluetoothAction != 0) {
      // getDefaultAdapter returns null on devices without Bluetooth; the action is then skipped
      // and the limiter left alone.
      BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
      if (ba != null) {
        if (!ProfileLimiter.isListed("limiter_bt")) {
          if (this.bluetoothAction == 1) {
            ba.enable();
            ProfileLimiter.decrementLimiter(service, "limiter_bt");
          } else if (this.bluetoothAction == 2) {
            ba.disable();
            ProfileLimiter.decrementLimiter(service, "limiter_bt");
          }          
        }
      }
    }
    
    if (this.mobileDataAction != 0 && !ProfileLimiter.isListed("limiter_mobile_data")) {
      if (this.mobileDataAction == 1) {
        MobileDataHelper.setMobileData(service, true);
        ProfileLimiter.decrementLimiter(service, "limiter_mobile_data");
      }
      else if (this.mobileDataAction == 2) {
        MobileDataHelper.setMobileData(service, false);
        ProfileLimiter.decrementLimiter(service, "limiter_mobile_data");
      }
    }

    // The limiter is decremented even if the title check then fails and nothing is set. While
    // mute_volume_for_db_added is set the silent ringtone is the default, so this ringtone is saved
    // in mute_volume_for_melody for the restore step below to set instead.
    if (this.ringtoneUri != null && !ProfileLimiter.isListed("limiter_ringtone")) {
      Ringtone r = RingtoneManager.getRingtone(service, this.ringtoneUri);
      if (r != null) {
        String ringtoneTitle = r.getTitle(service);
        ProfileLimiter.decrementLimiter(service, "limiter_ringtone");
        if (ringtoneTitle != null && r != null && this.ringtoneTitle.equals(ringtoneTitle)) {
          if (!prefs.getBoolean("mute_volume_for_db_added", false)) {
            Log.w("SVC", "zaloha melodie neprovedena");
            RingtoneManager.setActualDefaultRingtoneUri(service, RingtoneManager.TYPE_RINGTONE, this.ringtoneUri);
          } else {
            edit.putString("mute_volume_for_melody", this.ringtoneUri.toString());
            edit.commit();
          }
        }
      }
    }
    
    // As with the ringtone, the limiter is decremented before the title check. The notification
    // sound is set only when the stored title matches the one Android now reports for the URI.
    if (this.smsRingtoneUri != null && !ProfileLimiter.isListed("limiter_sms_notif")) {
      Ringtone r = RingtoneManager.getRingtone(service, this.smsRingtoneUri);
      if (r != null) {
        ProfileLimiter.decrementLimiter(service, "limiter_sms_notif");
        String ringtoneTitle = r.getTitle(service);
        if(this.smsRingtoneTitle.equals(ringtoneTitle)) {
          RingtoneManager.setActualDefaultRingtoneUri(service, RingtoneManager.TYPE_NOTIFICATION, this.smsRingtoneUri);
        }
      }
    }
 
    // The limiter is decremented even when nothing changes, such as auto mode without a light
    // sensor or no pref_min_brightness set.
    if (this.brightness != -1 && !ProfileLimiter.isListed("limiter_brightness")) {
      ProfileLimiter.decrementLimiter(service, "limiter_brightness");
      
      if (this.brightness == -2)  { // auto brightness
        if(BrightnessUtils.hasLightSensor(service))   { // device have to has light sensor
          BrightnessUtils.setAutoBrightness(service, true);
          
          if (service instanceof Activity)
            BrightnessUtils.applyWindowBrightness((Activity) service, -1);
        }
      } else {
        int minBrightness = prefs.getInt("pref_min_brightness", -1);

        if(minBrightness != -1) { // only change brightness if there is a min brightness value
          BrightnessUtils.setAutoBrightness(service, false);
          // Example: pref_min_brightness 30 and brightness 50 give 30 + 0.5 × 225 = 142.5, rounded
          // to 143. Brightness 0 yields the minimum and 100 yields 255.
          float value = minBrightness
              + (float) this.brightness / 100 * (255 - minBrightness);

          BrightnessUtils.setBrightness(service, Math.round(value));
        }
      }
    }

    // WakeLockService runs only while a profile with wakeLockEnabled is applied; applying any
    // other profile stops it.
    if (this.wakeLockEnabled) {
      Intent wakeLockIntent = new Intent(service, WakeLockService.class);
      service.startService(wakeLockIntent);
    } else {
      Intent wakeLockIntent = new Intent(service, WakeLockService.class);
      service.stopService(wakeLockIntent);
    }
    
    // Forwarding handling is on unless the preference disables it. The limiter is decremented only
    // for the off code or a number, not for the leave-alone code.
    if (prefs.getBoolean("pref_forwarding_enabled", true) && !ProfileLimiter.isListed("limiter_forward")) {
      if (this.forwardingCode.equals("2_!$;")) { // turn forwarding off
        ProfileLimiter.decrementLimiter(service, "limiter_forward");
        String callForwardingPrefix = prefs.getString("pref_forwarding_prefix", "21");
        if (prefs.getBoolean("pref_forwarding_prefix_disable_enabled", false)) {
          callForwardingPrefix = prefs.getString("pref_forwarding_prefix_disable", callForwardingPrefix);
        }
        
        // With the default prefix 21 and one-star off, the scheme-specific part dialed is ##21#;
        // with one-star on it is *21.
        Uri number = Uri.fromParts("tel", 
            prefs.getBoolean("pref_forwarding_one_star_enabled", false) ? 
                "*" + callForwardingPrefix : "##" + callForwardingPrefix + "#", "#");
        
        Intent callIntent = new Intent(Intent.ACTION_CALL, number);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can place the call, the exception is swallowed and the stored forwarding state
        // stays unchanged.
        try {
          service.startActivity(callIntent);
          
          edit.putBoolean("pref_call_forwarding_on", false);
          edit.commit();

        } catch (ActivityNotFoundException ex) {}
      } else if (!this.forwardingCode.equals("1_!$;")) { // forward to the stored number
        ProfileLimiter.decrementLimiter(service, "limiter_forward");
        String callForwardingPrefix = prefs.getString("pref_forwarding_prefix", "21");
        String callForwardingNumber = this.forwardingCode;
        
        // Example with prefix 21, number 123 and one-star off: **21*123#; with one-star on:
        // *21123.
        Uri number = Uri.fromParts("tel", 
            prefs.getBoolean("pref_forwarding_one_star_enabled", false) ? 
                "*" + callForwardingPrefix + callForwardingNumber : "**" + callForwardingPrefix + "*" + callForwardingNumber + "#", "#");
        
        Intent callIntent = new Intent(Intent.ACTION_CALL, number);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          service.startActivity(callIntent);
          
          edit.putString("pref_call_forwarding_number", callForwardingNumber);
          edit.putBoolean("pref_call_forwarding_on", true);
          edit.commit();

        } catch (ActivityNotFoundException ex) {}
      }
    }
    
    // 1 means GPSProfilesService is running and 2 means it is not; only the comparison with 1
    // reaches the widgets.
    int gpsState = 2;
    if (ServiceUtils.isServiceRunning(service, GPSProfilesService.class.getName())) {
      gpsState = 1;
    }
   
    WidgetUpdater.updateAllWidgets(service, this.headphonesEnabled, this.speedVolumeEnabled, gpsState == 1);
    
    Widget1x1OverviewProfileProvider.updateWidgetsWithProfile(service, this.name, caller);

    VolumeNotifier.refreshNotification(service, 1);
    
    // restore contact ringtones changed by the previous profile
    if (prefs.getBoolean("pref_delay_mute_for_enabled", false) || delayMs == 0) {
      if (oldProfile != null) {
        for (Contact c : oldProfile.delayedContacts) {                              
          ContentValues values = new ContentValues();
      
          // A null stored ringtoneUri clears the contact's custom ringtone so the contact uses the
          // default again.
          if (c.ringtoneUri == null) {
            values.putNull(ContactsContract.Contacts.CUSTOM_RINGTONE);
            Log.i("SVC", "profile nastavuji zpet defaultni vyzvaneni ke kontaktu");
          } else {
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, c.ringtoneUri);
            Log.i("SVC", "nastavuji zpet: " + c.ringtoneUri + " ke kontaktu");
          }
          
          // Matches the contact by _ID; a result of 0 means no row changed, which is only logged.
          int retVal = service.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + "=?", new String[] {String.valueOf(c.contactId)});
          
          if (retVal > 0) {
            Log.i("SVC", "upraveno");
          } else {
            Log.i("SVC", "neupraveno");
           
          }
          
        }

        // setting back to default
        String oldDefaultRingtoneUri = prefs.getString("mute_volume_for_melody", null);
        // Holds the default saved when muting began, or this profile's ringtone stored by the
        // ringtone step above. It is set as the default and removed, and the commit below persists
        // the removal.
        if (oldDefaultRingtoneUri != null) {
          Uri defaultRingtoneUri = Uri.parse(oldDefaultRingtoneUri);
          RingtoneManager.setActualDefaultRingtoneUri(service, RingtoneManager.TYPE_RINGTONE, defaultRingtoneUri);        
          Log.i("SVC", "obnovuji zpet hlavni vyzvaneni: " + defaultRingtoneUri);
          edit.remove("mute_volume_for_melody");
        }
        
      }
      edit.putBoolean("mute_volume_for_db_added", false);
      edit.commit();
    }

    
    // Muting needs the preference and a nonzero ring volume; with an empty delayedContacts list
    // the flag is only cleared.
    if (prefs.getBoolean("pref_delay_mute_for_enabled", false) && ringVolume > 0) {

        // save current ringer ringtone
        if(delayedContacts != null && delayedContacts.size() > 0 && ringVolume > 0) {
          
          // Each delayed contact is recorded through DatabaseHelper.updateContactRingtone with
          // this profile id, then given the silent URI as its custom ringtone.
          Uri silentUri = ServiceUtils.getSilentRingUri(service);
          for (Contact c : delayedContacts) {  
            DatabaseHelper.updateContactRingtone(service, c.contactId, this.profileId);

            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, silentUri.toString());
            
            service.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + "=?", new String[] {String.valueOf(c.contactId)});
          }
          
          // This default already reflects the restore step above, so the next profile restores the
          // ringtone in effect now. The default is then silenced as well.
          Uri currentDefaultUri = RingtoneManager.getActualDefaultRingtoneUri(service, RingtoneManager.TYPE_RINGTONE);
          edit.putString("mute_volume_for_melody", currentDefaultUri != null ? currentDefaultUri.toString() : null);
          
          RingtoneManager.setActualDefaultRingtoneUri(service, RingtoneManager.TYPE_RINGTONE, silentUri);
          
          edit.putBoolean("mute_volume_for_db_added", true);
          edit.commit();
        } else {
          edit.putBoolean("mute_volume_for_db_added", false);
          edit.commit();
        }
          
    }
    
    // Both enabling and disabling pass the current access point configuration from ApController.
    if (this.hotspotAction != 0) {

      ApController apc = new ApController(service);
      
      if (apc != null) {
        if (!ProfileLimiter.isListed("limiter_ap")) {
          if (this.hotspotAction == 1) {
            apc.setWifiApEnabled(apc.getWifiApConfiguration(), true);
            ProfileLimiter.decrementLimiter(service, "limiter_ap");
          } else if (this.hotspotAction == 2) {
            apc.setWifiApEnabled(apc.getWifiApConfiguration(), false);
            ProfileLimiter.decrementLimiter(service, "limiter_ap");
          }          
        }
      }
    }
    
    if (this.wifiAction != 0) {
      WifiManager wifi = (WifiManager) service.getSystemService(
          Context.WIFI_SERVICE);
      if (wifi != null) {
        if (!ProfileLimiter.isListed("limiter_wifi")) {
          if (this.wifiAction == 1) {
            wifi.setWifiEnabled(true);
            ProfileLimiter.decrementLimiter(service, "limiter_wifi");
          } else if (this.wifiAction == 2) {
            wifi.setWifiEnabled(false);
            ProfileLimiter.decrementLimiter(service, "limiter_wifi");
          }          
        }
      }
    }

    // Shown only for the apply overloads that pass showMsg true.
    if (showMsg) {
      StringBuilder toastText = new StringBuilder();
      toastText.append(service.getString(R.string.profile_apply_msg))
        .append(" ").append(this.name);

      Toast.makeText(service, toastText.toString(), Toast.LENGTH_SHORT).show();
    }
    
    // Apps are launched synchronously on this thread, so applyProfile returns only after each
    // installed app is started and its 1.5 second pause ends. The limiter is decremented even when
    // launchApps is empty.
    if (!ProfileLimiter.isListed("limiter_launch_app")) {
      ProfileLimiter.decrementLimiter(service, "limiter_launch_app");
      (new LaunchAppsRunnable(this, service)).run();
    }
    
  }

  /**
   * Example: ring, notification and system volumes all 0 with vibrateRingerMode give
   * RINGER_MODE_VIBRATE; any nonzero among those three gives RINGER_MODE_NORMAL. Media, alarm,
   * call and dtmf volumes are not considered.
   */
  private int computeRingerMode() {
    return (this.ringVolume == 0 &&
            this.notificationVolume == 0 &&
            this.systemVolume == 0 ?
            (this.vibrateRingerMode ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT)
            : AudioManager.RINGER_MODE_NORMAL);
  }
  
  @SuppressWarnings("deprecation")
  @TargetApi(17)
  private void setAirplaneMode(Context context, boolean state) {
    
    // Reading the current state first lets an unchanged request return without running commands or
    // sending a broadcast.
    boolean current = Settings.System.getInt(context.getContentResolver(), 
              Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    
    if (state == current)
        return;
    
    // From API 17 the global setting is changed here only with root, by a root shell that writes
    // it and sends the AIRPLANE_MODE broadcast. On API 17 and later without root nothing is
    // changed.
    if(Build.VERSION.SDK_INT >= 17 && DeviceCapabilities.hasRootAccess()) {
      String[] enable = {
              "settings put global " + Settings.Global.AIRPLANE_MODE_ON + " " + 1,
              "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state true"};
      String[] disable = {
              "settings put global " + Settings.Global.AIRPLANE_MODE_ON + " " + 0,
              "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state false"};
      
      if (state)
        RootShell.runAsRoot(enable);
      else
        RootShell.runAsRoot(disable);
      
    } else if (Build.VERSION.SDK_INT < 17) {
      // Below API 17 the system setting is written directly, and the broadcast carries the new
      // value in its state extra.
      Settings.System.putInt(context.getContentResolver(),
              Settings.System.AIRPLANE_MODE_ON, state ? 1 : 0);
   
      Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
      intent.putExtra("state", state);
      context.sendBroadcast(intent);
    }
  }  
}
