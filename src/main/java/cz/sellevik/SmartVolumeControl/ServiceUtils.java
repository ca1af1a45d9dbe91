/*
 * Collects static helpers the rest of the app calls for device checks, sound playback,
 * volume-stream probing, GPS switching and display formatting. Two methods play a sound by raising
 * the media stream, starting a MediaPlayer and restoring the earlier volume from a completion
 * listener. detectVolumeLinks probes which audio streams move together and caches the answers,
 * with the SDK level it ran on, in the default SharedPreferences. isDirectRingNotificationLinked
 * and isDirectRingSystemLinked read that cache and trigger detection first when no SDK level has
 * been stored yet. The remaining methods are standalone lookups and conversions that keep no state
 * between calls.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.List;

/**
 * Every member is static, so callers use the class directly and never hold an instance.
 */
public class ServiceUtils {
	
	public static String trackingId = "UA-XXXXXXXX-X";
	
	/**
	 * Set by playProfileChangeSound to the player it creates, so each call replaces the previous
	 * reference; the playSound overloads return their player instead of storing it here.
	 */
	public static MediaPlayer player = null;
	
	public static int volumeLimit = 10;
	public static int volumeThreshold = 15;
	
	/**
	 * The package counts as installed exactly when getPackageInfo returns without throwing
	 * NameNotFoundException; the returned info and its metadata are discarded.
	 */
	public static boolean isPackageInstalled(Context context, String packageName)
	{
	    PackageManager pm = context.getPackageManager();
	    boolean installed = false;
	    try
	    {
	       pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
	       installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	       installed = false;
	    }
	    return installed;
	}
	
	/**
	 * Returns true only when an active network exists and reports both connected and available;
	 * with no active network, for example with every radio off, the first check returns false.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    if (networkInfo == null) return false;
	    if (!networkInfo.isConnected()) return false;
	    if (!networkInfo.isAvailable()) return false;
	    return true;
	}
	
	/**
	 * Scales dp by the display density and truncates with the int cast: 10 dp at density 1.5 gives
	 * 15 px, and 3.3 dp gives 4.95, which becomes 4.
	 */
	public static int dpToPx(Context context, float dp) {
	    Resources r = context.getResources();
	    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	    return px;
	}
	
	public static void showElsewhereWarning(Context context){
		// The warning shows unless the user turned the preference off; a missing value counts as
		// enabled, so a fresh install sees it.
		if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_elsewhere_warning_enable", true)){
			
			Dialog dialog = new Dialog(context, R.style.Theme_Sherlock_Dialog);
				        
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.info_text_dialog);
			
			ImageView iconIv = (ImageView)dialog.findViewById(R.id.dialog_icon);
			TextView titleTv = (TextView)dialog.findViewById(R.id.dialog_title);
			TextView textTv = (TextView)dialog.findViewById(R.id.dialog_text);
			LinearLayout okBtn = (LinearLayout)dialog.findViewById(R.id.ok_btn);
			LinearLayout disableWarningBtn = (LinearLayout)dialog.findViewById(R.id.not_show_again_btn);
			
			titleTv.setText(R.string.dialog_elsewhere_title);
			textTv.setText(R.string.dialog_elsewhere_msg);
			iconIv.setImageResource(R.drawable.ic_report);
			
			// Title and button labels use the Regular asset font and the message uses the Light
			// one; both files must exist in assets, or createFromAsset fails.
			Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
			Typeface lightTypeface = Typeface.createFromAsset(context.getAssets(),"Roboto-Light.ttf");
			
			titleTv.setTypeface(boldTypeface);
			textTv.setTypeface(lightTypeface);
			((TextView)okBtn.getChildAt(0)).setTypeface(boldTypeface);
			((TextView)disableWarningBtn.getChildAt(0)).setTypeface(boldTypeface);
			
			View v = dialog.findViewById(R.id.root);
			// The root view takes the repeating background of the current skin, so the dialog
			// matches the active theme.
			v.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));
			
			okBtn.setOnClickListener(new DialogDismissListener3(dialog));
			disableWarningBtn.setOnClickListener(new DismissAndDisableWarningListener(dialog, context));
			// Back closes the dialog, but taps outside it do not, so the user has to choose one of
			// the two buttons or press back.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			
			dialog.show();
				       
		 	// set the dialog width	        
	        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay(); 
	        int width = display.getWidth(); 
	        int height = display.getHeight();
				        
	        // Runs after show() and sizes the window to 95% of the shorter screen side, so the
	        // width stays the same in both orientations: on a 720x1280 screen, either way round,
	        // the result is round(720*0.95) = 684 px.
	        if(height > width){
	            dialog.getWindow().setLayout(Math.round(width*0.95f), LayoutParams.WRAP_CONTENT );
	        }else{
	            dialog.getWindow().setLayout(Math.round(height*0.95f), LayoutParams.WRAP_CONTENT );
	        }
		}
	}
	
	/**
	 * Counts enabled entries carrying the "-2" marker (location radius, WiFi bssid, Bluetooth
	 * address). The break in each loop stops a profile from adding more than one per category, so
	 * it can add up to three. Returns true once the count passes 1: one profile with both a marked
	 * location and a marked WiFi item already gives 2.
	 */
	public static boolean countDefaultProfiles(Context context){
		int counter = 0; 
		for(Profile p : DatabaseHelper.getProfiles(context)){
			for(ProfileLocation loc : p.locations){
				if(loc.enabled && loc.radius == -2){
					counter++;
					break;
				}
			}
			for(WiFiItem item : p.wifiProfiles){
				if(item.enabled && item.bssid.equals("-2")){
					counter++;
					break;
				}
			}
			for(BTItem item : p.bluetoothDevices){
				if(item.enabled && item.address.equals("-2")){
					counter++;
					break;
				}
			}
		}
		if(counter > 1) 
			return true;
		return false;
	}
	
	/**
	 * Switches GPS on through the system settings widget receiver when it is exported; otherwise
	 * it opens GPSDialog so the user can do it by hand.
	 */
	public static void enableGps(Context context){
		if(hasSettingsWidgetProvider(context)){
			String provider = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			// The allowed-providers setting is a comma-separated list, so a substring test for
			// "gps" is enough to tell whether GPS is on.
			if(!provider.contains("gps")){
				// enableGps and disableGps send this identical broadcast, so each sends it only
				// when the current state differs from the one it wants.
				final Intent poke = new Intent();
        		poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider"); 
                poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
                poke.setData(Uri.parse("3")); 
                context.sendBroadcast(poke);
			}
		}else{
			openGpsDialog(context);
		}
	}
	
	/**
	 * Mirror of enableGps: the broadcast goes out only while "gps" is present in the allowed
	 * providers.
	 */
	public static void disableGps(Context context){
		if(hasSettingsWidgetProvider(context)){
			String provider = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			if(provider.contains("gps")){
				final Intent poke = new Intent();
        		poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider"); 
                poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
                poke.setData(Uri.parse("3")); 
                context.sendBroadcast(poke);
			}
		}else{
			openGpsDialog(context);
		}
	}
	
	public static void openGpsDialog(Context context){
		// Cleared before the launch so the flag is already false when GPSDialog comes to the
		// front.
		MainTabsActivity.finishOnLeave = false;
		
		Intent intent = new Intent(context, GPSDialog.class);
		// FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an
		// Activity, such as a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * True only when the settings package exists and declares an exported receiver with the widget
	 * provider's class name. A missing package returns false instead of throwing.
	 */
	public static boolean hasSettingsWidgetProvider(Context context){
		PackageManager mgr = context.getPackageManager();
		PackageInfo pInfo;
		try {
			pInfo = mgr.getPackageInfo("com.android.settings", PackageManager.GET_RECEIVERS);
			if(pInfo == null) return false;
		} catch (NameNotFoundException e) {
			return false;
		}
		
		for (ActivityInfo r : pInfo.receivers) {
		    if(r.name.equals("com.android.settings.widget.SettingsAppWidgetProvider")){
		    	if(r.exported){
		    		return true;
		    	}
		    }
		}
		
		return false;
	}
	
	/**
	 * Integer.MAX_VALUE asks for every running service. The match is on the fully qualified class
	 * name, so a simple class name never matches.
	 */
	public static boolean isServiceRunning(Context context, String serviceClassName){
	    final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    if (activityManager != null) {
	    	List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
	        for (RunningServiceInfo runningServiceInfo : services) {
	            if (serviceClassName.equals(runningServiceInfo.service.getClassName())){
	                return true;
	            }
	        }
	    }
	    return false;
	}
	
	/**
	 * 1 m/s equals 3.6 km/h, so 10 m/s returns 36.
	 */
	public static float msToKmh(float speed){
		return speed * 3.6f;
	}
	
	/**
	 * Maps a Calendar day constant (SUNDAY through SATURDAY) to its localized label; any other
	 * value returns an empty string.
	 */
	public static String getDayLabel(Context context, int day){
		String label = "";
		switch(day){
			case Calendar.SUNDAY:
				label = context.getString(R.string.pref_sunday_label);
				break;
			case Calendar.MONDAY:
				label = context.getString(R.string.pref_monday_label);
				break;
			case Calendar.TUESDAY:
				label = context.getString(R.string.pref_tuesday_label);
				break;
			case Calendar.WEDNESDAY:
				label = context.getString(R.string.pref_wednesday_label);
				break;
			case Calendar.THURSDAY:
				label = context.getString(R.string.pref_thursday_label);
				break;
			case Calendar.FRIDAY:
				label = context.getString(R.string.pref_friday_label);
				break;
			case Calendar.SATURDAY:
				label = context.getString(R.string.pref_saturday_label);
				break;
		}
		
		return label;
	}
	
	/**
	 * Same day mapping as getDayLabel, but uses the timer-specific strings; unknown values return
	 * an empty string.
	 */
	public static String getTimerDayLabel(Context context, int day){
		String dayLabel = "";
		switch(day){
			case Calendar.SUNDAY:
				dayLabel = context.getString(R.string.pref_profiles_timer_sunday_label);
				break;
			case Calendar.MONDAY:
				dayLabel = context.getString(R.string.pref_profiles_timer_monday_label);
				break;
			case Calendar.TUESDAY:
				dayLabel = context.getString(R.string.pref_profiles_timer_tuesday_label);
				break;
			case Calendar.WEDNESDAY:
				dayLabel = context.getString(R.string.pref_profiles_timer_wednesday_label);
				break;
			case Calendar.THURSDAY:
				dayLabel = context.getString(R.string.pref_profiles_timer_thursday_label);
				break;
			case Calendar.FRIDAY:
				dayLabel = context.getString(R.string.pref_profiles_timer_friday_label);
				break;
			case Calendar.SATURDAY:
				dayLabel = context.getString(R.string.pref_profiles_timer_saturday_label);
				break;
		}
		
		return dayLabel;
	}
	
	/**
	 * Converts hours in 12-Hour clock to 24-Hour.
	 * @param hours 12-Hour clock h = [1..12]
	 * @param pm am = 0 | pm = 1
	 * @return hours in 24-Hour clock
	 */
	public static int to24HourClock(int hours, int pm){
		// Midnight case: 12 AM becomes 0, while other AM hours such as 5 pass through unchanged.
		if(pm == 0){
			if(hours == 12) hours = 0;
		}else{
			// PM adds 12, so 5 PM becomes 17, and 12 PM first becomes 24, which is then folded
			// back to 12 for noon.
			hours += 12;
			if(hours == 24) hours = 12;
		}
		return hours;
	}
	
	/**
	 * Converts hours in 24-Hour clock to 12-Hour.
	 * @param hours 24-Hour clock h = [0..23]
	 * @return [hours in 12-Hour clock, am = 0 | pm = 1]
	 */
	public static int[] to12HourClock(int hours){
		int[] to12Values = new int[2];
		// 13 gives [1, 1], 12 gives [12, 1] because noon becomes 0 and is then set to 12, and 0
		// gives [12, 0].
		if(hours >= 12){
			to12Values[1] = 1; // PM
			hours = hours - 12;
			if(hours == 0){
				hours = 12;
			}
		}else{
			to12Values[1] = 0; // AM
			if(hours == 0) hours = 12;
		}
		to12Values[0] = hours;
		return to12Values;
	}
	
	/**
	 * Plays the profile-change sound on the media stream at a chosen volume. The completion
	 * listener receives the ringer mode and media volume captured before playback. With headphones
	 * connected, the sound plays only if the headphones option is enabled.
	 */
	public static void playProfileChangeSound(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean pref_enabled = prefs.getBoolean("pref_change_profile_sound_enabled", true);
		boolean silent_pref_enabled = prefs.getBoolean("pref_change_profile_sound_silent_enabled", true);
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		boolean isHeadsetOn = audioManager.isWiredHeadsetOn();
		boolean isBtHeadphonesConnected = prefs.getBoolean("pref_bt_headphones_plugged", false);
		boolean headphones_enabled = prefs.getBoolean("pref_volume_change_sound_headphones_enabled", false);
		
		Editor editor = prefs.edit();
		
		// get current ringer mode
		final int ringer_mode = audioManager.getRingerMode();
		
		// if headsets are plugged
		// and headphones option is not enabled
		// don't play sound
		if((!headphones_enabled)&&(isHeadsetOn || isBtHeadphonesConnected)){
			return;
		}
		
		if(!pref_enabled){
			// don't play sound
		}else{
			// play only in specified cases
			if(((ringer_mode == AudioManager.RINGER_MODE_NORMAL) || silent_pref_enabled)){
				// Playback happens in normal ringer mode, or in silent and vibrate modes when the
				// silent option is on; that option is on by default.
				boolean default_sound_enabled = prefs.getBoolean("pref_change_profile_sound_default_sound_enabled", true);

				try{
					if(default_sound_enabled){
						player = MediaPlayer.create(context, R.raw.hammer);
					}else{
						// A custom sound with no saved URI falls back to the system default
						// notification sound.
						String uri = prefs.getString("pref_change_profile_sound_uri", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
						Uri ringUri = Uri.parse(uri);
						player = MediaPlayer.create(context, ringUri);
					}					
				}catch(Exception e){
					// A failure while creating the player ends the method before any volume is
					// changed; a null result from MediaPlayer.create is handled by the check
					// below.
					return;
				}
				
				if (player != null) {
					// The media volume is captured before it is raised, so the completion listener
					// can put it back.
					int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					float percentage = 0.8f;
					
					int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					
					// The default is 80% of the maximum, rounded: a maximum of 15 gives 12. A
					// saved volume preference replaces it.
					int streamVolume = Math.round(maxVolume * percentage);
					
					streamVolume = prefs.getInt("pref_change_profile_sound_volume", streamVolume);
					
					// Flag 0 changes the volume without showing the system volume UI.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
					player.setLooping(false);
					player.start();
					
					// The listener is attached after start() and receives the captured ringer
					// mode, the preferences editor, the AudioManager and the earlier media volume.
					player.setOnCompletionListener(new VolumeRestoreOnCompletion(ringer_mode, editor, audioManager, currentVolume));
				}			
			}
		}
	}
	
	/**
	 * Both overloads create a player from the given source and pass it on. When creation fails,
	 * they return null without changing any volume.
	 */
	public static MediaPlayer playSound(Context context, int resourceId, int volume){
		 return playAndRestoreVolume(context, MediaPlayer.create(context, resourceId), volume);
	}
	
	public static MediaPlayer playSound(Context context, Uri uri, int volume){
		 return playAndRestoreVolume(context, MediaPlayer.create(context, uri), volume);
	}
	
	/**
	 * Sets the media stream to the requested volume, plays once and returns the player. The
	 * earlier volume is restored only when playback completes, so a player that is stopped early
	 * leaves the raised volume in place.
	 */
	private static MediaPlayer playAndRestoreVolume(Context ctx, MediaPlayer mediaPlayer, int volume){
		if(mediaPlayer == null) return null;
		
        AudioManager manager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
        int currentMusicStreamValue = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        
        mediaPlayer.setLooping(false);
        mediaPlayer.start();

        mediaPlayer.setOnCompletionListener(new VolumeRestoreListener(manager, currentMusicStreamValue));
        
        return mediaPlayer;
	}
	
	/**
	 * A stored API level of -1 means detection has never run, so it runs once here before the
	 * cached answer is read. The cached answer defaults to false.
	 */
	public static boolean isDirectRingNotificationLinked(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		if(prefs.getInt("pref_last_api_version", -1) == -1){
			detectVolumeLinks(context);
		}
		
		return prefs.getBoolean("pref_linked_direct_ring_notification", false);
	}
	
	/**
	 * Same lazy detection as isDirectRingNotificationLinked, then reads whether the ring and
	 * system volumes move together.
	 */
	public static boolean isDirectRingSystemLinked(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		if(prefs.getInt("pref_last_api_version", -1) == -1){
			detectVolumeLinks(context);
		}
		
		return prefs.getBoolean("pref_linked_direct_ring_system", false);
	}
	
	/**
	 *  Call only once (and when API_VERSION changed!)
	 */
	public static void detectVolumeLinks(Context context){
		// Probes stream linking by setting every stream to 1, moving one stream and checking which
		// others followed, then storing each pair as a boolean preference. It changes the real
		// device volumes while it runs and restores the saved volumes, ringer mode and vibrate
		// setting at the end.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Returns at once when detection already ran on this SDK level, so a system update
		// triggers a new probe.
		if(prefs.getInt("pref_last_api_version", -1) == android.os.Build.VERSION.SDK_INT) return; // detection needs to be run only once or when API is changed!
		
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// Saves the user's current volumes, vibrate setting and ringer mode before probing,
		// because each probe overwrites them.
		int ringer = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		int system = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		int media = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int notification = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		
		boolean shouldVibrate = shouldVibrateOnRing(context, audioManager);
		
		final int ringerMode = audioManager.getRingerMode();
		
		// A shared baseline of 1 makes any follower visible: a stream that drops to 0 or rises to
		// 2 can only have moved with the stream being tested.
		setVolumesToOne(audioManager);
		
		// 1 set ringer to 0 volume, observe system, media and notification
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		// The flag is committed before every volume write so it is already stored when that change
		// happens; each step repeats this pattern.
		editor.commit();
		// Part 1: ring goes to 0, and any stream that also reads 0 is recorded as linked to ring.
		audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
					
		if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0){
			editor.putBoolean("pref_linked_ring_system", true);
		}else{
			editor.putBoolean("pref_linked_ring_system", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0 ){
			editor.putBoolean("pref_linked_ring_notification", true);
		}else{
			editor.putBoolean("pref_linked_ring_notification", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ){
			editor.putBoolean("pref_linked_ring_media", true);
		}else{
			editor.putBoolean("pref_linked_ring_media", false);
		}
		
		setVolumesToOne(audioManager);
		
		// 2 set system to 0 volume, observe ring, media and notification
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		// Same zero test with system as the moved stream.
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
		
		if(audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0){
			editor.putBoolean("pref_linked_system_ring", true);
		}else{
			editor.putBoolean("pref_linked_system_ring", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0){
			editor.putBoolean("pref_linked_system_notification", true);		
		}else{
			editor.putBoolean("pref_linked_system_notification", false);		
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0){
			editor.putBoolean("pref_linked_system_media", true);
		}else{
			editor.putBoolean("pref_linked_system_media", false);
		}
		
		setVolumesToOne(audioManager);
					
		// 3 set notification to 0 volume, observe system, media and ring
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		// Same zero test with notification as the moved stream.
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
		
		if(audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0){
			editor.putBoolean("pref_linked_notification_ring", true);
		}else{
			editor.putBoolean("pref_linked_notification_ring", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0){
			editor.putBoolean("pref_linked_notification_system", true);
		}else{
			editor.putBoolean("pref_linked_notification_system", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0){
			editor.putBoolean("pref_linked_notification_media", true);
		}else{
			editor.putBoolean("pref_linked_notification_media", false);
		}
		
		setVolumesToOne(audioManager);
		
		// 4 set media to 0 volume, observe system, ring and notification
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		// Same zero test with media as the moved stream.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		
		// check ringer volume
		if(audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0){
			editor.putBoolean("pref_linked_media_ring", true);
		}else{
			editor.putBoolean("pref_linked_media_ring", false);
		}
		// check system volume
		if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0){
			editor.putBoolean("pref_linked_media_system", true);
		}else{
			editor.putBoolean("pref_linked_media_system", false);
		}
		// check notification volume
		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0){
			editor.putBoolean("pref_linked_media_notification", true);
		}else{
			editor.putBoolean("pref_linked_media_notification", false);
		}
					
		setVolumesToOne(audioManager);
		
		// PART 2 - direct linking
		
		// set ringer to volume 2
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		// Part 2 raises a stream instead: here a follower must read exactly 2 to count as directly
		// linked to ring.
		audioManager.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 2){
			editor.putBoolean("pref_linked_direct_ring_system", true);			
		}else{
			editor.putBoolean("pref_linked_direct_ring_system", false);
		}
		
		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 2){
			editor.putBoolean("pref_linked_direct_ring_notification", true);
		}else{
			editor.putBoolean("pref_linked_direct_ring_notification", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 2){
			editor.putBoolean("pref_linked_direct_ring_media", true);
		}else{
			editor.putBoolean("pref_linked_direct_ring_media", false);
		}
		
		setVolumesToOne(audioManager);
		
		// set system to volume 2
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 2, 0);
		// For system as the source, any departure from the baseline of 1 counts as linked, not
		// only an exact 2, so a follower that moved by a different step still registers.
		if(audioManager.getStreamVolume(AudioManager.STREAM_RING) != 1){
			editor.putBoolean("pref_linked_direct_system_ring", true);
		}else{
			editor.putBoolean("pref_linked_direct_system_ring", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 1){
			editor.putBoolean("pref_linked_direct_system_notification", true);
		}else{
			editor.putBoolean("pref_linked_direct_system_notification", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 1){
			editor.putBoolean("pref_linked_direct_system_media", true);
		}else{
			editor.putBoolean("pref_linked_direct_system_media", false);
		}
		
		setVolumesToOne(audioManager);
		
		// set notification to 2
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		// Notification uses the exact-2 test, like ring.
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
			
		if(audioManager.getStreamVolume(AudioManager.STREAM_RING) == 2){
			editor.putBoolean("pref_linked_direct_notification_ring", true);
		}else{
			editor.putBoolean("pref_linked_direct_notification_ring", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 2){
			editor.putBoolean("pref_linked_direct_notification_system", true);
		}else{
			editor.putBoolean("pref_linked_direct_notification_system", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 2){
			editor.putBoolean("pref_linked_direct_notification_media", true);
		}else{
			editor.putBoolean("pref_linked_direct_notification_media", false);
		}
		
		setVolumesToOne(audioManager);
		
		// set media to 4
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		// Media is raised to 4, and as with system, any value other than 1 in another stream
		// counts as linked.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		if(audioManager.getStreamVolume(AudioManager.STREAM_RING) != 1){
			editor.putBoolean("pref_linked_direct_media_ring", true);
		}else{
			editor.putBoolean("pref_linked_direct_media_ring", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) != 1){
			editor.putBoolean("pref_linked_direct_media_system", true);
		}else{
			editor.putBoolean("pref_linked_direct_media_system", false);
		}
		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 1){
			editor.putBoolean("pref_linked_direct_media_notification", true);
		}else{
			editor.putBoolean("pref_linked_direct_media_notification", false);
		}
		
		// set last API version
		editor.putInt("pref_last_api_version", android.os.Build.VERSION.SDK_INT);
		
		// Storing the SDK level here is what makes later calls return early at the version check.
		editor.commit();
		
		// restore volumes and ringer mode
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		// Restores each saved volume with the same flag-then-write pattern used by the probes.
		audioManager.setStreamVolume(AudioManager.STREAM_RING, ringer, 0);
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, system, 0);
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, media, 0);
		editor.putBoolean("pref_raise_volume_in_dont_show", true);
		editor.commit();
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, notification, 0);
		// The ringer mode is set after every volume write, so the saved mode is the final state
		// rather than one left behind by a volume change.
		audioManager.setRingerMode(ringerMode);
		
		// Puts back the vibrate-on-ring value read before probing began.
		setVibrateOnRing(context, audioManager, shouldVibrate);
	}
	
	/**
	 * Writes the baseline of 1 to the four probed streams; the voice-call and alarm streams are
	 * never touched.
	 */
	private static void setVolumesToOne(AudioManager audioManager){
		audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 1, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 1, 0);
	}
	
	/**
	 * Formats a timer's time according to the stored time format: 1 means 12-hour, anything else
	 * 24-hour. The hour is never zero-padded, but the minute always is.
	 */
	public static String formatTimer(Context context, Timer timer){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int timeFormat = prefs.getInt("pref_time_format",0);
		
		StringBuilder sb = new StringBuilder();
		int minute = timer.minute;
		if(timeFormat == 1){
			// 12-hour example: hour 14 and minute 5 give "2:05 " followed by the PM label; hour 0
			// gives 12 with the AM label.
			sb.append(to12HourClock(timer.hour)[0]);
			sb.append(":");
			
			if(minute < 10){
				sb.append("0");
			}
			sb.append(minute);
			sb.append(" ");
			if(timer.hour > 11){
				sb.append(context.getString(R.string.pref_profiles_timer_pm_label));
			}else{
				sb.append(context.getString(R.string.pref_profiles_timer_am_label));
			}
		}else{
			// 24-hour example: hour 9 and minute 5 give "9:05".
			sb.append(timer.hour);
			sb.append(":");
			if(minute < 10){
				sb.append("0");
			}
			sb.append(minute);
		}
		
		return sb.toString();
	}
	
	@SuppressWarnings("deprecation")
	public static int getCurrentWeekNumber(){
		 // Loads the current Calendar time into a Time object and returns the week number it
		 // computes for that moment.
		 Time today = new Time(); 
		 Calendar c = Calendar.getInstance(); 
		 today.set(c.getTimeInMillis());
		 
		 return today.getWeekNumber();
	}
	
	/**
	 * Maps an AudioManager stream constant to its widget label; any other stream returns an empty
	 * string.
	 */
	public static String getVolumeStreamLabel(Context context, int stream){
		switch(stream){
			case AudioManager.STREAM_VOICE_CALL:
				return context.getString(R.string.widget_volume_incall_label);
			case AudioManager.STREAM_RING:
				return context.getString(R.string.widget_volume_ringer_label);
			case AudioManager.STREAM_NOTIFICATION:
				return context.getString(R.string.widget_volume_notif_label);
			case AudioManager.STREAM_SYSTEM:
				return context.getString(R.string.widget_volume_system_label);
			case AudioManager.STREAM_MUSIC:
				return context.getString(R.string.widget_volume_media_label);
			case AudioManager.STREAM_ALARM:
				return context.getString(R.string.widget_volume_alarm_label);
			default:
				return "";
		}
	}
	
	/**
	 * Returns the Czech telephone prefix for the given three-digit number code.
	 * @param phone_number three-digit number code
	 * @return prefix or null
	 */
	public static String getPhonePrefix(String phone_number){
		// Null or empty input returns null before parsing. Non-numeric text is caught as
		// NumberFormatException and also returns null; for example, "731" gives "+420931".
		if((phone_number == null)||(phone_number.equals(""))) return null;
		
		try{
			// The input is compared as an integer, so "0603" parses to 603 and matches the same
			// case as "603".
			switch(Integer.parseInt(phone_number)){
				case 603:
					return "+420963";
				case 601:
					return "+420963601";
				case 602:
					return "+420963602";
				case 606:
					return "+420963606";
				case 605:
					return "+420965";
				case 604:
					return "+420964";
				case 607:
					return "+420963607";
				case 608:
					return "+420963608";
				case 799:
					return "+420963799";
				case 798:
					return "+420963798";
				case 797:
					return "+420963797";
				case 796:
					return "+420963796";
				case 795:
					return "+420963795";
				case 794:
					return "+420963794";
				case 793:
					return "+420963793";
				case 792:
					return "+420963792";
				case 791:
					return "+420963791";
				case 790:
					return "+420963790";
				case 779:
					return "+420963779";
				case 778:
					return "+420963778";
				case 777:
					return "+420963777";
				case 776:
					return "+420963776";
				case 775:
					return "+420963775";
				case 774:
					return "+420963774";
				case 773:
					return "+420963773";
				case 772:
					return "+420963772";
				case 771:
					return "+420963771";
				case 770:
					return "+420963770";
				case 731:
					return "+420931";
				case 732:
					return "+420932";
				case 733:
					return "+420933";
				case 734:
					return "+420934";
				case 735:
					return "+420935";
				case 736:
					return "+420936";
				case 737:
					return "+420937";
				case 739:
					return "+420939";
				case 720:
					return "+420963720";
				case 721:
					return "+420963721";
				case 722:
					return "+420963722";
				case 723:
					return "+420963723";
				case 724:
					return "+420963724";
				case 725:
					return "+420963725";
				case 726:
					return "+420963726";
				case 727:
					return "+420963727";
				case 728:
					return "+420963728";
				case 729:
					return "+420963729";
				default:
					return null;
			}
		}catch(NumberFormatException nfe){
			return null;
		}
	}
	
	/**
	 * @param prefix - the phone number prefix
	 * @return true if this prefix exists in the list of known numbers
	 */
	public static boolean isKnownPrefix(String prefix){
		// Null or empty input returns false. Every value getPhonePrefix can return appears in this
		// list, so this recognizes exactly those outputs.
		if((prefix == null)||(prefix.equals(""))) return false;
		
		String[] prefixes = new String[]{"+420963601",
				"+420963602",
				"+420963",
				"+420964",
				"+420965",
				"+420963606",
				"+420963607",
				"+420963608",
				"+420963720",
				"+420963721",
				"+420963722",
				"+420963723",
				"+420963724",
				"+420963725",
				"+420963726",
				"+420963727",
				"+420963728",
				"+420963729",
				"+420931",
				"+420932",
				"+420933",
				"+420934",
				"+420935",
				"+420936",
				"+420937",
				"+420939",
				"+420963770",
				"+420963771",
				"+420963772",
				"+420963773",
				"+420963774",
				"+420963775",
				"+420963776",
				"+420963777",
				"+420963778",
				"+420963779",
				"+420963790",
				"+420963791",
				"+420963792",
				"+420963793",
				"+420963794",
				"+420963795",
				"+420963796",
				"+420963797",
				"+420963798",
				"+420963799"};
		
		// Matching is exact, so a longer string that starts with a known prefix returns false.
		for(String known : prefixes){
			if(prefix.equals(known)) return true;
		}
		return false;
	}
	
	public static String removeDiacritics(String s){
		// NFD splits accented letters into a base letter plus combining marks, and the regex
		// removes those marks, so "Žluťoučký" becomes "Zlutoucky".
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}
	
	/**
	 * Below API 16 the answer comes straight from AudioManager. From API 16, silent mode means no
	 * vibration and vibrate mode means vibration. In normal mode the answer comes from the
	 * VIBRATE_WHEN_RINGING system setting, and when that setting is missing, from AudioManager's
	 * own answer.
	 */
	public static boolean shouldVibrateOnRing(Context context, AudioManager am){
		boolean shouldVibrate = false;
		
		if(Build.VERSION.SDK_INT < 16){
			shouldVibrate = am.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
		}else{
			if(am.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
				shouldVibrate = false;
			}else if(am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
				shouldVibrate = true;
			}else{				
				int shouldVibrateInt = Settings.System.getInt(context.getContentResolver(),Settings.System.VIBRATE_WHEN_RINGING, am.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER) ? 1 : 0);
				if(shouldVibrateInt != 0){
					shouldVibrate = true;
				}
			}
		}
		return shouldVibrate;
	}
	
	/**
	 * Writes the vibrate-on-ring choice as 1 or 0, through the same two mechanisms
	 * shouldVibrateOnRing reads.
	 */
	public static void setVibrateOnRing(Context context, AudioManager am, boolean setVibrate){
		Log.i("SVC+","setVibrateRinger, parametr shouldVibrate="+setVibrate);
		
		if(Build.VERSION.SDK_INT < 16){
			am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, setVibrate ? 1 : 0);
		}else{
			// From API 16 the system setting is tried first; only a failed write falls back to the
			// AudioManager setting.
			if(!Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, setVibrate ? 1 : 0)){
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, setVibrate ? 1 : 0);
			}
		}
	}
	
	public static boolean isCharging(Context context){
		// Are we charging / charged?
		Intent intent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Registering a null receiver returns the last sticky battery intent without subscribing
		// to updates.
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

		// How are we charging?
		int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
		boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
		
		// Returns true while the battery is charging, or while it is plugged into USB or AC even
		// if it is not charging, so a full battery on a charger also counts.
		return isCharging || usbCharge || acCharge;
	}
	
	/**
	 * Maps a stored profile icon id to its notification drawable; any unknown id gets the generic
	 * profiles icon.
	 */
	public static int getProfileIconRes(int iconId){
		switch(iconId){
			case 1:
				return R.drawable.ic_notif_profile_silent;
			case 2:
				return R.drawable.ic_notif_profile_loud;
			case 3:
				return R.drawable.ic_notif_profile_vibration;
			case 4:
				return R.drawable.ic_notif_profile_balanced;
			case 7:
				return R.drawable.ic_notif_profile_at_work;
			case 16:
				return R.drawable.ic_notif_profile_car;
			case 17:
				return R.drawable.ic_notif_profile_day1;
			case 18:
				return R.drawable.ic_notif_profile_day2;
			case 19:
				return R.drawable.ic_notif_profile_home;
			case 8:
				return R.drawable.ic_notif_profile_lunch;
			case 9:
				return R.drawable.ic_notif_profile_freetime;
			case 10:
				return R.drawable.ic_notif_profile_sleep;
			case 11:
				return R.drawable.ic_notif_profile_normal;
			case 20:
				return R.drawable.ic_notif_profile_meeting;
			case 12:
				return R.drawable.ic_notif_profile_airplane;
			case 5:
				return R.drawable.ic_notif_profile_to_work;
			case 6:
				return R.drawable.ic_notif_profile_to_home;
			case 13:
				return R.drawable.ic_notif_profile_ontheway;
			case 22:
				return R.drawable.ic_notif_profile_running;
			case 15:
				return R.drawable.ic_notif_profile_bycicle;
			case 14:
				return R.drawable.ic_notif_profile_bike;
			case 21:
				return R.drawable.ic_notif_profile_publictransport;
			case 23:
				return R.drawable.ic_notif_profile_theatrecinema;
			default:
				return R.drawable.ic_notif_profiles;
		}
	}
	
	/**
	 * Returns Uri of silent ringtone.
	 * Stores this ringtone to the app's files directory
	 * @param context context used for preferences, files and the content resolver
	 * @return Uri of silent ringtone
	 */
	public static Uri getSilentRingUri(Context context){
		// Result handling: when the MediaStore insert returns null, nothing is cached and the next
		// call repeats the copy and insert.
		Uri uri = null;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		
    	final String DEFAULT_SILENT_RING_URI = "null";
    	// The literal "null" is the marker for no cached URI; any other stored string is parsed
    	// and returned without checking that it still resolves.
    	String silentRingUri = prefs.getString("silent_ring_uri", DEFAULT_SILENT_RING_URI);
    	if(!silentRingUri.equals(DEFAULT_SILENT_RING_URI)){
    		// we have Uri of silent ringtone stored in SharedPreferences
    		uri = Uri.parse(silentRingUri);
    	}else{
	        // Save silent.ogg to the app's files directory and return its Uri
	        final Uri S_URI = Uri.parse("android.resource://" + context.getPackageName() + "/raw/silent");
	
	        ContentResolver mCr = context.getContentResolver();
	        AssetFileDescriptor soundFile = null;
	
	        try {
	            // A missing raw resource leaves soundFile null.
	            soundFile = mCr.openAssetFileDescriptor(S_URI, "r");
	        } catch (FileNotFoundException e) {
	            soundFile = null;
	        }
	        
	        int count;
	        try {
	            byte[] buffer = new byte[1024];
	            // Copies the raw sound into the app's files directory in 1 KB chunks; an
	            // IOException is swallowed, so the steps below still run.
	            FileInputStream in = soundFile.createInputStream();
	
	            
	            // The copy is opened world-readable so the media provider can read the file by its
	            // path.
	            FileOutputStream out = context.openFileOutput("silent.ogg",
		        		    Context.MODE_WORLD_READABLE);
	
	            while ((count = in.read(buffer)) != -1) {
	                out.write(buffer, 0, count);
	            }
	            out.close();
	        } catch (IOException e) {
	
	        }
	
	        // The size recorded in the row is whatever length the file has after the copy.
	        File src = context.getFileStreamPath("silent.ogg");
	        
	        ContentValues values = new ContentValues();
	        values.put(MediaStore.MediaColumns.DATA, src.getAbsolutePath());
	        values.put(MediaStore.MediaColumns.TITLE, "silent");
	        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
	        values.put(MediaStore.MediaColumns.SIZE, src.length());
	        values.put(MediaStore.MediaColumns.ARTIST, R.string.app_name);
	        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
	        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
	        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
	        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
	
	        Uri siUri = MediaStore.Audio.Media.getContentUriForPath(src.getAbsolutePath());
	        // Rows titled "silent" are deleted first, so repeated calls do not pile up duplicate
	        // entries.
	        mCr.delete(siUri, MediaStore.MediaColumns.TITLE + "=? ", new String[]{"silent"});
	        uri = mCr.insert(siUri, values);
	        
	        // Only a successful insert is cached, so later calls take the fast path at the top.
	        if(uri != null){
	        	editor.putString("silent_ring_uri", uri.toString());
	        	editor.commit();
	        }
    	}
        
        return uri;
	}

	/**
	 * Quits this thread's looper five seconds from now, once the toast of an applied profile,
	 * which that looper shows and hides, is gone. The caller then runs Looper.loop().
	 */
	static void quitLooperAfterToast() {
		// The looper is captured here because new Handler() binds to this thread's looper, which
		// must already exist or the constructor throws; the quit therefore runs on this same
		// thread.
		final Looper looper = Looper.myLooper();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				looper.quit();
			}
		}, 5000);
	}
}
