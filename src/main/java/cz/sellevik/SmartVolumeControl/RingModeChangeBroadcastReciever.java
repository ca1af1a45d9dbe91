/*
 * Refreshes every home-screen widget, then follows one of two paths. With volume lock on (and
 * "volume_lock_svc_change" off) it restores saved stream volumes and ringer mode from preferences.
 * Otherwise it records the current ringer mode and may open RaiseVolumeInActivity. The
 * "broadcast_set" preference carries state between broadcasts, so the order in which that flag is
 * set and cleared matters.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.widgets.Widget2x1VolumesProvider;

public class RingModeChangeBroadcastReciever extends BroadcastReceiver {

	/**
	 * Set at the top of onReceive; isPackageInstalled reads it, so that method only works after
	 * onReceive has run on this instance.
	 */
	private Context context;
	
	@Override
    public void onReceive(Context context, Intent intent) {
		this.context = context;
     	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
     	SharedPreferences.Editor prefsEdit = prefs.edit();
     	AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		 
		// The widgets are refreshed on every broadcast, before either branch, so they reflect the
		// new state even when nothing else changes.
		Widget2x1VolumesProvider.updateAllWidgets(context);
		Widget4x1VolumesProvider.updateAllWidgets(context);
		Widget1x1BrightnessProvider.refreshWidgets(context);
		Widget2x1BrightnessVolumesProvider.updateWidgets(context);
		Widget3x1BrightnessVolumesProvider.refresh(context);
		Widget4x1BrightnessVolumesProvider.updateAllWidgets(context);
		Widget4x4BigControllerProvider.refreshWidgets(context);
		
		// Read before the branch. When true, the else path only clears it and stores the mode,
		// skipping the dialog check once.
		boolean raiseVoluIn = prefs.getBoolean("pref_raise_volume_in_dont_show", false);
		if (prefs.getBoolean("volume_lock", false) && !prefs.getBoolean("volume_lock_svc_change", false)) {
			// The flag alternates. With the default true, a broadcast only clears it. The next
			// broadcast restores volumes and sets it again, so the broadcast after a restore is
			// not answered with another restore.
			if (prefs.getBoolean("broadcast_set", true)) {
				prefsEdit.putBoolean("broadcast_set", false);
				prefsEdit.commit();
			} else {
				if (prefs.getBoolean("volume_lock_ring", true)) {
					prefsEdit.putBoolean("broadcast_set", true);
					prefsEdit.commit();
					// A missing backup defaults to 0, which sets that stream to its lowest volume.
					audio.setStreamVolume(AudioManager.STREAM_RING, prefs.getInt("backup_volume_ring", 0), 0);
				} 
				
				if (prefs.getBoolean("volume_lock_notif", true)) {
					prefsEdit.putBoolean("broadcast_set", true);
					prefsEdit.commit();
					audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, prefs.getInt("backup_volume_notification", 0),0);
				}

				if (prefs.getBoolean("volume_lock_media", true)) {
					prefsEdit.putBoolean("broadcast_set", true);
					prefsEdit.commit();
					audio.setStreamVolume(AudioManager.STREAM_MUSIC, prefs.getInt("backup_volume_music", 0),0);
				}
				
				if (prefs.getBoolean("volume_lock_alarm", true)) {
					prefsEdit.putBoolean("broadcast_set", true);
					prefsEdit.commit();
					audio.setStreamVolume(AudioManager.STREAM_ALARM, prefs.getInt("backup_volume_alarm", 0),0);
				}
				
				if (prefs.getBoolean("volume_lock_system", true)) {
					prefsEdit.putBoolean("broadcast_set", true);
					prefsEdit.commit();
					audio.setStreamVolume(AudioManager.STREAM_SYSTEM, prefs.getInt("backup_volume_system", 0), 0);
				}
				
				if (prefs.getBoolean("volume_lock_incall", true)) {
					prefsEdit.putBoolean("broadcast_set", true);
					prefsEdit.commit();
					audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, prefs.getInt("backup_volume_call", 0), 0);
				}

				if (prefs.getBoolean("volume_lock_bt", true)) {
					prefsEdit.putBoolean("broadcast_set", true);
					prefsEdit.commit();
					// 6 is the Bluetooth SCO stream
					audio.setStreamVolume(6, prefs.getInt("backup_volume_bt", 0), 0);
				}
				
				prefsEdit.putBoolean("broadcast_set", true);
				prefsEdit.commit();
				// The default 0 equals AudioManager.RINGER_MODE_SILENT, so a missing backup puts
				// the device in silent mode.
				audio.setRingerMode(prefs.getInt("backup_volume_ringer_mode", 0));
				ServiceUtils.setVibrateOnRing(context, audio, prefs.getBoolean("vibrate_ringer", false));
			} 
		} else {  
	        // Read once and used both for the stored mode and for the dialog condition below.
	        final int ringerMode = audio.getRingerMode();
			
	        if(raiseVoluIn){
		      	prefsEdit.putBoolean("pref_raise_volume_in_dont_show", false);
		      	// The mode is stored even on the skipped path, so the next broadcast compares
		      	// against the current mode.
		      	prefsEdit.putInt("pref_ring_mode", ringerMode);
		    	prefsEdit.commit();
	        } else {
		        // check old ring mode
	        	final int oldRingMode = prefs.getInt("pref_ring_mode", -1);
	        	
	        	// set current ring mode
	        	prefs.edit().putInt("pref_ring_mode", ringerMode).commit();
	        	
	        	// only when no ring mode was saved or the old one was neither silent nor vibrate
	        	if (oldRingMode == -1 || oldRingMode != AudioManager.RINGER_MODE_SILENT && oldRingMode != AudioManager.RINGER_MODE_VIBRATE) {
	        		// Looked up by fully qualified class name; either service running suppresses
	        		// the dialog.
	        		boolean isSpeedVolumeServiceRunning = ServiceUtils.isServiceRunning(context, "cz.sellevik.SmartVolumeControl.SpeedVolumeService");
	        		boolean isHeadphoneServiceRunning = ServiceUtils.isServiceRunning(context, "cz.sellevik.SmartVolumeControl.HeadphonesService");
			
	        		// start dialog
	        		if (// don't pause if service is running
	        			  !isSpeedVolumeServiceRunning && !isHeadphoneServiceRunning &&
	        			  // don't pause if the new mode is normal
	        			  ringerMode != AudioManager.RINGER_MODE_NORMAL &&
	        			  // don't show if don't want
	        			  prefs.getBoolean("pref_raise_volume_in_enabled", true) &&
	        			  // don't show if VolumeLock on but don't want pause when changing profile by service (VolumeLock on and don't want service lock -> don't show)
	        			  (!prefs.getBoolean("volume_lock", false) || prefs.getBoolean("volume_lock_svc_change", false)) &&
	        			  // don't show if the Plus version is installed
	        			  !isPackageInstalled("cz.sellevik.SmartVolumeControlPlus")   
	        			) {
			        	Intent in = new Intent(context, RaiseVolumeInActivity.class); 
			        	// NEW_TASK is required because a receiver's Context is not an Activity.
			        	in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK); 
	
			        	// Set before startActivity so the flag is already in place when the new
			        	// activity starts.
			        	MainTabsActivity.finishOnLeave = false;
			        	context.startActivity(in);
	        		}
	        	}
	        }    
		}
    }       
	/**
	 * Any package lookup failure counts as not installed. Only NameNotFoundException is caught.
	 */
	public boolean isPackageInstalled(String packagename) {
	    PackageManager pm = context.getPackageManager();
	    try {
	        pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
}
