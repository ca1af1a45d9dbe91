package cz.sellevik.SmartVolumeControl.crypto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.GPSProfilesService;
import cz.sellevik.SmartVolumeControl.HeadphonesService;
import cz.sellevik.SmartVolumeControl.ServiceUtils;
import cz.sellevik.SmartVolumeControl.SpeedVolumeService;
import cz.sellevik.SmartVolumeControl.Widget1x1APToggleProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1CallForwardingToggleProvider;
import cz.sellevik.SmartVolumeControl.Widget4x1CallForwardingToggleProvider;
import cz.sellevik.SmartVolumeControl.Widget4x4BigControllerProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1BtProfilesToggleProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1VolumeLockToggleProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1WifiProfilesToggleProvider;
import cz.sellevik.SmartVolumeControl.widgets.WidgetUpdater;

/**
 * Counts the remaining uses per feature key in the default shared preferences. Once a key's count
 * runs out, the key is recorded in TempListStore.
 */
public class ProfileLimiter {
	
	private static void warnNearLimit(Context context){
		// currently does nothing
	}
	
	/**
	 * Every known key follows one pattern. A missing counter starts at 21, so the first call
	 * stores 20 and the 21st call stores 0. The decremented value is committed before any
	 * reaction, and unknown keys are ignored.
	 */
	public static void decrementLimiter(Context context, String key){
		SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = shp.edit();
		int i;
		
		if(key.equals("limiter_timer_profile")){
			i = shp.getInt("limiter_timer_profile", 21);
			i--;
			editor.putInt("limiter_timer_profile", i);
			editor.commit();
			// At zero or below, the key is listed and the feature's enable preference is turned
			// off. Later calls keep counting below zero and call addEntry again, which ignores a
			// key that is already listed.
			if(i <= 0){
				TempListStore.addEntry("limiter_timer_profile");
				editor.putBoolean("pref_timer_service_enable", false);
				editor.commit();
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
			
		} else if (key.equals("limiter_calendar_profile")){
			i = shp.getInt("limiter_calendar_profile", 21);
			i--;
			editor.putInt("limiter_calendar_profile", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_calendar_profile");
				editor.putBoolean("pref_calender_service_enable", false);
				editor.commit();
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_gp_profile")){
			i = shp.getInt("limiter_gp_profile", 21);
			i--;
			editor.putInt("limiter_gp_profile", i);
			editor.commit();
			// No preference is cleared for this key. The service is stopped instead, and all
			// widgets are refreshed with the current headphones and speed-volume states and false
			// for the last flag.
			if(i <= 0){
				TempListStore.addEntry("limiter_gp_profile");
				
				context.stopService(new Intent(context, GPSProfilesService.class));
				boolean speedVolumeEnabled = ServiceUtils.isServiceRunning(context, SpeedVolumeService.class.getName());
				boolean headphonesEnabled = ServiceUtils.isServiceRunning(context, HeadphonesService.class.getName());
				WidgetUpdater.updateAllWidgets(context, headphonesEnabled, speedVolumeEnabled, false);
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_wifi_profile")){
			i = shp.getInt("limiter_wifi_profile", 21);
			i--;
			editor.putInt("limiter_wifi_profile", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_wifi_profile");
				editor.putBoolean("pref_wifi_service_enable", false);
				editor.commit();
				// The wifi-profile toggle is redrawn as off on both the 1x1 widget and the 4x4
				// controller.
				Widget1x1WifiProfilesToggleProvider.updateAllWithState(context, false);
				Widget4x4BigControllerProvider.setWifiProfilesState(context, false);
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_bt_profile")){
			i = shp.getInt("limiter_bt_profile", 21);
			i--;
			editor.putInt("limiter_bt_profile", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_bt_profile");
				editor.putBoolean("pref_bt_service_enable", false);
				editor.commit();
				Widget1x1BtProfilesToggleProvider.updateAllWithState(context, false);
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_nfc_profile")){
			i = shp.getInt("limiter_nfc_profile", 21);
			i--;
			editor.putInt("limiter_nfc_profile", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_nfc_profile");
				editor.putBoolean("pref_nfc_service_enable", false);
				editor.commit();
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_volume_lock")){
			i = shp.getInt("limiter_volume_lock", 21);
			i--;
			editor.putInt("limiter_volume_lock", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_volume_lock");
				editor.putBoolean("volume_lock", false);
				editor.commit();
				Widget1x1VolumeLockToggleProvider.updateAllWithState(context, false);
				Widget4x4BigControllerProvider.setVolumeLockState(context, false);
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_wifi")){
			i = shp.getInt("limiter_wifi", 21);
			i--;
			editor.putInt("limiter_wifi", i);
			editor.commit();
			// Keys like this one only record that they are used up. Nothing else changes, so
			// callers have to check isListed themselves.
			if(i <= 0){
				TempListStore.addEntry("limiter_wifi");
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_ap")){
			i = shp.getInt("limiter_ap", 21);
			i--;
			editor.putInt("limiter_ap", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_ap");
				Widget1x1APToggleProvider.updateWidgetsState(context, false);
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_bt")){
			i = shp.getInt("limiter_bt", 21);
			i--;
			editor.putInt("limiter_bt", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_bt");
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_gps")){
			i = shp.getInt("limiter_gps", 21);
			i--;
			editor.putInt("limiter_gps", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_gps");
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_mobile_data")){
			i = shp.getInt("limiter_mobile_data", 21);
			i--;
			editor.putInt("limiter_mobile_data", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_mobile_data");
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_airplane")){
			i = shp.getInt("limiter_airplane", 21);
			i--;
			editor.putInt("limiter_airplane", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_airplane");
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_forward")){
			i = shp.getInt("limiter_forward", 21);
			i--;
			editor.putInt("limiter_forward", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_forward");
				editor.putBoolean("pref_call_forwarding_on", false);
				editor.commit();
				// The call-forwarding widgets are refreshed without a state argument, after the
				// preference has been committed as false.
				Widget1x1CallForwardingToggleProvider.refreshWidgets(context);
				Widget4x1CallForwardingToggleProvider.refreshWidgets(context);
				Widget4x4BigControllerProvider.refreshWidgets(context);
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_brightness")){
			i = shp.getInt("limiter_brightness", 21);
			i--;
			editor.putInt("limiter_brightness", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_brightness");
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_ringtone")){
			i = shp.getInt("limiter_ringtone", 21);
			i--;
			editor.putInt("limiter_ringtone", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_ringtone");
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_sms_notif")){
			i = shp.getInt("limiter_sms_notif", 21);
			i--;
			editor.putInt("limiter_sms_notif", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_sms_notif");
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_raise_mute")){
			i = shp.getInt("limiter_raise_mute", 21);
			i--;
			editor.putInt("limiter_raise_mute", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_raise_mute");
				// Reaching zero for this key also clears the stored contacts.
				DatabaseHelper.clearContacts(context);
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		} else if (key.equals("limiter_launch_app")){
			i = shp.getInt("limiter_launch_app", 21);
			i--;
			editor.putInt("limiter_launch_app", i);
			editor.commit();
			if(i <= 0){
				TempListStore.addEntry("limiter_launch_app");
			} else if(i == 2){
				ProfileLimiter.warnNearLimit(context);
			}
		}
	}
	
	/**
	 * Reads the cached list, loading it from the file on first use.
	 */
	public static boolean isListed(String key){
		return TempListStore.containsEntry(key);
	}
}
