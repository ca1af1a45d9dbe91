/*
 * Draws a control panel widget showing six stream volume levels, the profile and preset names,
 * several service toggles and the call forwarding state, and wires each part to an activity or
 * service that changes it. onUpdate builds the whole view for each placed instance from shared
 * preferences, current audio levels and running-service checks; the three refresh helpers look up
 * every instance id and rerun it. The set* methods get new toggle states from their caller and
 * send smaller updates through mergeIntoWidget without rereading those states. onDeleted removes
 * each instance's stored position from the database.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import cz.sellevik.SmartVolumeControl.widgets.WidgetBitmapRenderer;
import cz.sellevik.SmartVolumeControl.widgets.WidgetCallForwardingContactsDialogActivity;
import cz.sellevik.SmartVolumeControl.widgets.WidgetCallForwardingNumberDialogActivity;
import cz.sellevik.SmartVolumeControl.widgets.WidgetVolumeDialogActivity;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiProfilesToggleService;

/**
 * Provider for the 4x4 big controller widget. Every full update inflates a new RemoteViews from
 * widget_4x4_big_controller and pushes it with updateAppWidget. Any view state or click target the
 * widget should keep must therefore be set again on each full pass. The state setters merge their
 * views with partiallyUpdateAppWidget on API level 11 and above.
 */
public class Widget4x4BigControllerProvider extends AppWidgetProvider {

	/**
	 * Called by the system for the given ids and by the refresh helpers for every placed id. Each
	 * id gets a fully rebuilt view, so an empty array does nothing, not even start the observer
	 * service.
	 */
	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read once per call and used for every instance; applyTheme reads the same key again for
        // the root view.
        boolean isTransparentWidget = preferences.getBoolean("pref_skin_transparent_widgets_enabled", false);
        
        for (int i = 0; i < appWidgetIds.length; i++) {
            // Built fresh for each id, so every instance gets its own full action list starting
            // from the layout.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x4_big_controller);
            applyTheme(context, remoteViews);
            WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, remoteViews);
            // The audio manager is fetched per instance. Each of the six calls below passes a
            // stream constant, that stream's current level and the manager to the renderer, which
            // draws onto remoteViews.
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            renderer.updateVolumeWidget(AudioManager.STREAM_NOTIFICATION, mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION), mAudioManager);
            renderer.updateVolumeWidget(AudioManager.STREAM_RING, mAudioManager.getStreamVolume(AudioManager.STREAM_RING), mAudioManager);
            renderer.updateVolumeWidget(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), mAudioManager);
            renderer.updateVolumeWidget(AudioManager.STREAM_ALARM, mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM), mAudioManager);
            renderer.updateVolumeWidget(AudioManager.STREAM_SYSTEM, mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM), mAudioManager);
            renderer.updateVolumeWidget(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), mAudioManager);
            
            // SDK_INT > 7 means API 8 or newer; on older devices topLayout keeps whatever
            // background the layout gives it. Transparent uses a colour, otherwise the widget_bg
            // drawable.
            if (Build.VERSION.SDK_INT > 7) {
            	if (isTransparentWidget) {
            		remoteViews.setInt(R.id.topLayout, "setBackgroundColor", Color.TRANSPARENT);
            	} else {
            		remoteViews.setInt(R.id.topLayout, "setBackgroundResource", R.drawable.widget_bg);
            	}
            }
            
            // Each volume slider opens WidgetVolumeDialogActivity. Extras are ignored when Android
            // compares intents, so the data URI carries the widget id and a stream digit to make
            // each intent distinct. With request code 0 and no flags, identical intents would
            // share one PendingIntent and every slider would open the same stream. Example: widget
            // 42's notification slider gets vol_stream_type:42/5.
            Intent volumeNotifIntent = new Intent(context, WidgetVolumeDialogActivity.class);
            volumeNotifIntent.putExtra("source", "4x4 Big");
            volumeNotifIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i]+"/5"));
            PendingIntent volumeNotifPendingIntent = PendingIntent.getActivity(context, 0, volumeNotifIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.volume_notif, volumeNotifPendingIntent);
			
			Intent volumeRingIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			volumeRingIntent.putExtra("source", "4x4 Big");
			// The digit after the slash is the AudioManager stream constant of that slider: 5
			// notification, 2 ring, 3 music, 4 alarm, 1 system and 0 voice call.
			volumeRingIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i]+"/2"));
			PendingIntent volumeRingPendingIntent = PendingIntent.getActivity(context, 0, volumeRingIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_ringer, volumeRingPendingIntent);
			
			Intent volumeMusicIntent = new Intent(context, WidgetVolumeDialogActivity.class);
            volumeMusicIntent.putExtra("source", "4x4 Big");
            volumeMusicIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i]+"/3"));
            PendingIntent volumeMusicPendingIntent = PendingIntent.getActivity(context, 0, volumeMusicIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.volume_media, volumeMusicPendingIntent);
			
	    	Intent volumeAlarmIntent = new Intent(context, WidgetVolumeDialogActivity.class);
        	volumeAlarmIntent.putExtra("source", "4x4 Big");
		    volumeAlarmIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i]+"/4"));
		    
		    PendingIntent volumeAlarmPendingIntent = PendingIntent.getActivity(context, 0, volumeAlarmIntent, 0);
	    	remoteViews.setOnClickPendingIntent(R.id.volume_alarm, volumeAlarmPendingIntent);
        	
        	Intent volumeSystemIntent = new Intent(context, WidgetVolumeDialogActivity.class);
        	volumeSystemIntent.putExtra("source", "4x4 Big");
		    volumeSystemIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i]+"/1"));
		    
		    PendingIntent volumeSystemPendingIntent = PendingIntent.getActivity(context, 0, volumeSystemIntent, 0);
	        remoteViews.setOnClickPendingIntent(R.id.volume_system, volumeSystemPendingIntent);

			Intent volumeCallIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			volumeCallIntent.putExtra("source", "4x4 Big");
			volumeCallIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] + "/0"));
			
			PendingIntent volumeCallPendingIntent = PendingIntent.getActivity(context, 0, volumeCallIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_incall, volumeCallPendingIntent);
			
			/* Profile change */
			remoteViews.setCharSequence(R.id.widget_profilesBig4x4, "setText", preferences.getString("pref_profile_name", context.getString(R.string.profile_default_label)).toUpperCase());
			// The profile label shows the stored name upper-cased, or the default label when none
			// is saved. Its click intent has no data, so every instance and every pass get the
			// same PendingIntent, and the two flags open the activity in a new task.
			Intent changeProfileIntent = new Intent(context, ChangeProfileActivity.class);
			changeProfileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            changeProfileIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			PendingIntent changeProfilePendingIntent = PendingIntent.getActivity(context, 0, changeProfileIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_profilesBig4x4, changeProfilePendingIntent);
			
			/* Presets change */
			remoteViews.setCharSequence(R.id.widget_presets, "setText", preferences.getString("pref_preset_name", context.getString(R.string.preset_default_label)).toUpperCase());
			// Same pattern as the profile label, using the preset name and ChangePresetActivity.
			Intent changePresetIntent = new Intent(context, ChangePresetActivity.class);
			changePresetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            changePresetIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			PendingIntent changePresetPendingIntent = PendingIntent.getActivity(context, 0, changePresetIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_presets, changePresetPendingIntent);
			
	        /* Wi-Fi Profiles */
            boolean wifiProfilesServiceEnabled = preferences.getBoolean("pref_wifi_service_enable", true);
    		// Wi-Fi profiles state comes from the pref_wifi_service_enable preference, defaulting
    		// to on, which is the same key and default the Wi-Fi receiver checks. The GPS,
    		// headphones and speed volume toggles below instead ask whether their service is
    		// running.
    		WidgetBitmapRenderer widgetWifiProfiles = new WidgetBitmapRenderer(context, remoteViews);
    		widgetWifiProfiles.drawToggleBackground(wifiProfilesServiceEnabled, R.id.widget_wifi_profiles_toggle_bg);
            Intent wifiProfilesToggleIntent = new Intent(context, WifiProfilesToggleService.class);
            // Tapping only starts WifiProfilesToggleService; the widget itself changes no state.
            PendingIntent wifiProfilesTogglePendingIntent = PendingIntent.getService(context, 0, wifiProfilesToggleIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_wifi_profiles_toggle, wifiProfilesTogglePendingIntent);
            
            /* GPS Profiles */
    		boolean gpsServiceEnabled = ServiceUtils.isServiceRunning(context, GPSProfilesService.class.getName());
    		WidgetBitmapRenderer widgetGPSProfiles = new WidgetBitmapRenderer(context, remoteViews);
    		// GPS state is drawn on widget_toggle_gps_bg while the click goes to
    		// widget_gps_profiles_toggle, because background and button are separate views.
    		widgetGPSProfiles.drawToggleBackground(gpsServiceEnabled, R.id.widget_toggle_gps_bg);
            Intent gpsProfilesToggleIntent = new Intent(context, GPSProfilesToggleService.class);
            PendingIntent gpsProfilesTogglePendingIntent = PendingIntent.getService(context, 0, gpsProfilesToggleIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_gps_profiles_toggle, gpsProfilesTogglePendingIntent);
	        
	        /* Headphones Service */
            boolean headphonesServiceEnabled = ServiceUtils.isServiceRunning(context, HeadphonesService.class.getName());
    		WidgetBitmapRenderer widgetHeadphones = new WidgetBitmapRenderer(context, remoteViews);
    		// Headphones use widget_toggle_bg_2 and speed volume uses widget_toggle_bg_1;
    		// setAllToggleStates draws the same pairs.
    		widgetHeadphones.drawToggleBackground(headphonesServiceEnabled, R.id.widget_toggle_bg_2);
            Intent headphonesToggleIntent = new Intent(context, HeadphonesToggleService.class);
            PendingIntent headphonesTogglePendingIntent = PendingIntent.getService(context, 0, headphonesToggleIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_headphones_toggle, headphonesTogglePendingIntent);

		    /* Speed Volume Service */
            boolean speedVolumeServiceEnabled = ServiceUtils.isServiceRunning(context, SpeedVolumeService.class.getName());
    		WidgetBitmapRenderer widgetSpeedVolume = new WidgetBitmapRenderer(context, remoteViews);
    		widgetSpeedVolume.drawToggleBackground(speedVolumeServiceEnabled, R.id.widget_toggle_bg_1);
            Intent speedVolumeToggleIntent = new Intent(context, SpeedVolumeToggleService.class);
            PendingIntent speedVolumeTogglePendingIntent = PendingIntent.getService(context, 0, speedVolumeToggleIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.widget_speed_toggle, speedVolumeTogglePendingIntent);
		    
		    /* Preferences */
            Intent preferencesIntent = new Intent(context, SplashActivity.class);
            PendingIntent prefPendingIntent = PendingIntent.getActivity(context, 0, preferencesIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.widget_preferences_btn, prefPendingIntent);
            
	        /* Volume Lock */
            boolean volumeLockServiceEnabled = preferences.getBoolean("volume_lock", false);
    		// Volume lock reads the volume_lock preference, defaulting to off.
    		WidgetBitmapRenderer widgetVolumeLock = new WidgetBitmapRenderer(context, remoteViews);
    		widgetVolumeLock.drawToggleBackground(volumeLockServiceEnabled, R.id.widget_Lock_toggle_bg);
            Intent volumeLockToggleIntent = new Intent(context, VolumeLockToggleService.class);
            PendingIntent volumeLockTogglePendingIntent = PendingIntent.getService(context, 0, volumeLockToggleIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_volume_lock_toggle, volumeLockTogglePendingIntent);
            
            /* Call Forwarding */
            String callForwardingNumber = preferences.getString("pref_call_forwarding_number", null);
            // An unset number is shown as empty text in the number field.
            if (callForwardingNumber == null) {
            	callForwardingNumber = "";
            }
            
    		boolean isCallForwardingToggleChecked = preferences.getBoolean("pref_call_forwarding_on", false);
    		WidgetBitmapRenderer widgetCallForwarding = new WidgetBitmapRenderer(context, remoteViews);
    		// updateToggleWidget takes no view id, so which view shows the call forwarding state
    		// is decided inside the renderer.
    		widgetCallForwarding.updateToggleWidget(isCallForwardingToggleChecked);
            Intent callForwardingToggleIntent = new Intent(context, CallForwardingToggleService.class);
            PendingIntent callForwardingTogglePendingIntent = PendingIntent.getService(context, 0, callForwardingToggleIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_call_forwarding_toggle, callForwardingTogglePendingIntent);
            remoteViews.setCharSequence(R.id.widget_call_forwarding_number, "setText", callForwardingNumber);
            Intent callForwardingNumberIntent = new Intent(context, WidgetCallForwardingNumberDialogActivity.class);
            callForwardingNumberIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callForwardingNumberIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            PendingIntent callForwardingNumberPendingIntent = PendingIntent.getActivity(context, 0, callForwardingNumberIntent, 0);
            // The number field and the contacts button open dialog activities. None of these
            // intents carry data, so their PendingIntents are shared across instances.
            remoteViews.setOnClickPendingIntent(R.id.widget_call_forwarding_number_bg, callForwardingNumberPendingIntent);
            
            Intent callForwardingContactsIntent = new Intent(context, WidgetCallForwardingContactsDialogActivity.class);
            callForwardingContactsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callForwardingContactsIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            PendingIntent callForwardingContactsPendingIntent = PendingIntent.getActivity(context, 0, callForwardingContactsIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_call_forwarding_contacts, callForwardingContactsPendingIntent);
            
            // The switch from the progress layout to the content layout must be repeated here,
            // since each pass starts from the freshly inflated layout.
            remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);	
			remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);	
            // updateAppWidget replaces the instance's whole view with this one.
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
            // startService runs once per instance, so with three widgets the observer service gets
            // three start requests; with none it is not started.
            context.startService(new Intent(context, SystemSettingsChangeObserverService.class));
        }
    }
	
    /**
     * Rebuilds every placed instance by calling onUpdate directly on a new provider object. The
     * ids come from AppWidgetManager, so an empty array updates nothing.
     */
    public static void refreshWidgets(Context context) {
    	final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    	int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, Widget4x4BigControllerProvider.class));
        Widget4x4BigControllerProvider widget = new Widget4x4BigControllerProvider();
        widget.onUpdate(context, manager, appWidgetIds);
    }
    
    /**
     * Same steps as refreshWidgets, and it likewise covers only this provider's instances.
     */
    public static void refreshAllWidgets(Context context) {
    	final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    	int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, Widget4x4BigControllerProvider.class));
        Widget4x4BigControllerProvider widget = new Widget4x4BigControllerProvider();
        widget.onUpdate(context, manager, appWidgetIds);
    }
    
    /**
     * Runs the full update twice in a row: once here and once through refreshWidgets, which
     * fetches the ids again.
     */
    public static void refreshWidgetsThenRebuild(Context context) {
    	final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    	int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, Widget4x4BigControllerProvider.class));
        
        Widget4x4BigControllerProvider widget = new Widget4x4BigControllerProvider();
        widget.onUpdate(context, manager, appWidgetIds);
        
        refreshWidgets(context);
    }
    
    @Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			// An SQLiteException for one id is skipped so the remaining ids are still removed from
			// the database.
			try {
				DatabaseHelper.deleteWidgetPosition(context, appWidgetIds[i]);
			} catch (SQLiteException e) {
				continue;
			}
		}
	}
    
    /**
     * Sets every theme-dependent image and background from a single skin type lookup; the profile
     * and preset labels share the same spinner selector. It runs at the start of each onUpdate
     * pass, before the state views are drawn.
     */
    private static void applyTheme(Context context, RemoteViews remoteViews) {
    	int themeStyle = ThemeHelper.getSkinType(context);
    	
    	remoteViews.setInt(R.id.widget_profilesBig4x4, "setBackgroundResource", ThemeHelper.getSpinner2x1Selector(themeStyle));
    	remoteViews.setImageViewResource(R.id.widget_speed_toggle, ThemeHelper.getSpeedVolumeToggleIcon(themeStyle));
		remoteViews.setImageViewResource(R.id.widget_headphones_toggle, ThemeHelper.getHeadphonesModeToggleIcon(themeStyle));
		remoteViews.setInt(R.id.widget_call_forwarding_number_bg, "setBackgroundResource", ThemeHelper.getEditTextBackground(themeStyle));
		remoteViews.setImageViewResource(R.id.widget_call_forwarding_toggle, ThemeHelper.getCallForwardingToggleIcon(themeStyle));
		remoteViews.setImageViewResource(R.id.widget_gps_profiles_toggle, ThemeHelper.getToggleGpsProfilesSelector(themeStyle));
		remoteViews.setInt(R.id.widget_presets, "setBackgroundResource", ThemeHelper.getSpinner2x1Selector(themeStyle));
		remoteViews.setImageViewResource(R.id.widget_volume_lock_toggle, ThemeHelper.getLockToggleIcon(themeStyle));
		remoteViews.setImageViewResource(R.id.widget_wifi_profiles_toggle, ThemeHelper.getWifiToggleIcon(themeStyle));
		
		// Applies the transparent-or-drawable choice to the root view, reading the preference
		// again; onUpdate makes the same choice for topLayout.
		if (Build.VERSION.SDK_INT > 7) { 
	    	if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_skin_transparent_widgets_enabled", false)) {
				remoteViews.setInt(R.id.root, "setBackgroundColor", Color.TRANSPARENT);	
			} else {
				remoteViews.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
			}
		}
    }
    
    /**
     * Merges a RemoteViews into every instance, carrying only the volume lock toggle
     * background, its click target and the progress/content visibility.
     */
    public static void setVolumeLockState(Context context, boolean state) {
    	// An analytics click event is sent on every call, before the instance lookup, even when no
    	// widget is placed.
    	com.google.analytics.tracking.android.GoogleAnalytics.getInstance(context).getTracker(ServiceUtils.trackingId).sendEvent("Widget", "4x4 Big", "click", Long.valueOf(0L));
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, Widget4x4BigControllerProvider.class));
        
        for (int widgetId : appWidgetIds) {
        	// Only the actions added to this RemoteViews are sent. On API 11 and above, views not
        	// set here keep what the last full update gave them.
        	RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x4_big_controller);
        	
            WidgetBitmapRenderer widgetVolumeLock = new WidgetBitmapRenderer(context, remoteViews);
        	// The state comes from the caller; the volume_lock preference is not reread.
        	widgetVolumeLock.drawToggleBackground(state, R.id.widget_Lock_toggle_bg);
            Intent volumeLockToggleIntent = new Intent(context, VolumeLockToggleService.class);
            PendingIntent volumeLockTogglePendingIntent = PendingIntent.getService(context, 0, volumeLockToggleIntent, 0);
            // Setting the click target again keeps the toggle working when mergeIntoWidget falls
            // back to a full replace.
            remoteViews.setOnClickPendingIntent(R.id.widget_volume_lock_toggle, volumeLockTogglePendingIntent);
			remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);	
			remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
            
        	// Below API 11, views not set here revert to the layout defaults until the next
        	// onUpdate.
        	mergeIntoWidget(manager, widgetId, remoteViews);
        }
    }
    
    /**
     * Merges a RemoteViews into every instance, carrying only the Wi-Fi profiles toggle
     * background, its click target and the progress/content visibility.
     */
    public static void setWifiProfilesState(Context context, boolean state) {
    	com.google.analytics.tracking.android.GoogleAnalytics.getInstance(context).getTracker(ServiceUtils.trackingId).sendEvent("Widget", "4x4 Big", "click", Long.valueOf(0L));
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, Widget4x4BigControllerProvider.class));
        
        for (int widgetId : appWidgetIds) {
        	RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x4_big_controller);
        	
            WidgetBitmapRenderer widgetWifiProfiles = new WidgetBitmapRenderer(context, remoteViews);
            // The state comes from the caller, not from pref_wifi_service_enable.
            widgetWifiProfiles.drawToggleBackground(state, R.id.widget_wifi_profiles_toggle_bg);
            Intent wifiProfilesToggleIntent = new Intent(context, WifiProfilesToggleService.class);
            PendingIntent wifiProfilesTogglePendingIntent = PendingIntent.getService(context, 0, wifiProfilesToggleIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_wifi_profiles_toggle, wifiProfilesTogglePendingIntent);
            
            remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);	
			remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
            
        	mergeIntoWidget(manager, widgetId, remoteViews);
        }
    }

	/**
	 * Merges the speed volume, headphones and GPS toggles from the arguments, plus the preferences
	 * button and the whole call forwarding section reread from preferences. The profile, preset,
	 * volume, Wi-Fi and volume lock views are left as they were. The parameters come in the order
	 * headphones, speed volume, GPS.
	 */
	public static void setAllToggleStates(Context context, boolean headphoneEnabled, boolean speedVolumeEnabled, boolean gpsEnabled) {
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(context).getTracker(ServiceUtils.trackingId).sendEvent("Widget", "4x4 Big", "click", Long.valueOf(0L));
		final AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, Widget4x4BigControllerProvider.class));
		
		for (int widgetId : appWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x4_big_controller);
			
			WidgetBitmapRenderer widgetSpeedVolume = new WidgetBitmapRenderer(context, remoteViews);
			// speedVolumeEnabled draws on widget_toggle_bg_1 and headphoneEnabled on
			// widget_toggle_bg_2, matching onUpdate.
			widgetSpeedVolume.drawToggleBackground(speedVolumeEnabled, R.id.widget_toggle_bg_1);
			Intent speedVolumeToggleIntent = new Intent(context, SpeedVolumeToggleService.class);
			PendingIntent speedVolumeTogglePendingIntent = PendingIntent.getService(context, 0, speedVolumeToggleIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_speed_toggle, speedVolumeTogglePendingIntent);
			
			WidgetBitmapRenderer widgetHeadphones = new WidgetBitmapRenderer(context, remoteViews);
			widgetHeadphones.drawToggleBackground(headphoneEnabled, R.id.widget_toggle_bg_2);
			Intent headphonesToggleIntent = new Intent(context, HeadphonesToggleService.class);
			PendingIntent headphonesTogglePendingIntent = PendingIntent.getService(context, 0, headphonesToggleIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_headphones_toggle, headphonesTogglePendingIntent);
			
			WidgetBitmapRenderer widgetGPS = new WidgetBitmapRenderer(context, remoteViews);
			widgetGPS.drawToggleBackground(gpsEnabled, R.id.widget_toggle_gps_bg);
			Intent gpsToggleIntent = new Intent(context, GPSProfilesToggleService.class);
			PendingIntent gpsTogglePendingIntent = PendingIntent.getService(context, 0, gpsToggleIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_gps_profiles_toggle, gpsTogglePendingIntent);
			
			Intent preferencesIntent = new Intent(context, SplashActivity.class);
            PendingIntent prefPendingIntent = PendingIntent.getActivity(context, 0, preferencesIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.widget_preferences_btn, prefPendingIntent);
			
			// Preferences are read again for each instance inside the loop, and the values are the
			// same for every id.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String callForwardingNumber = preferences.getString("pref_call_forwarding_number", null);
			if (callForwardingNumber == null) {
				callForwardingNumber = "";
			}
			
			boolean isCallForwardingToggleChecked = preferences.getBoolean("pref_call_forwarding_on", false);
			WidgetBitmapRenderer widgetCallForwarding = new WidgetBitmapRenderer(context, remoteViews);
			widgetCallForwarding.updateToggleWidget(isCallForwardingToggleChecked);
			Intent callForwardingToggleIntent = new Intent(context, CallForwardingToggleService.class);
			PendingIntent callForwardingTogglePendingIntent = PendingIntent.getService(context, 0, callForwardingToggleIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_call_forwarding_toggle, callForwardingTogglePendingIntent);
			remoteViews.setCharSequence(R.id.widget_call_forwarding_number, "setText", callForwardingNumber);
			Intent callForwardingNumberIntent = new Intent(context, WidgetCallForwardingNumberDialogActivity.class);
			callForwardingNumberIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			callForwardingNumberIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			PendingIntent callForwardingNumberPendingIntent = PendingIntent.getActivity(context, 0, callForwardingNumberIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_call_forwarding_number_bg, callForwardingNumberPendingIntent);
			
			Intent callForwardingContactsIntent = new Intent(context, WidgetCallForwardingContactsDialogActivity.class);
			callForwardingContactsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			callForwardingContactsIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			PendingIntent callForwardingContactsPendingIntent = PendingIntent.getActivity(context, 0, callForwardingContactsIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_call_forwarding_contacts, callForwardingContactsPendingIntent);
			
			remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			mergeIntoWidget(manager, widgetId, remoteViews);
		}
	}

	/**
	 * Merges the views into the placed widget on API level 11 and above; below that, where no
	 * partial update exists, they replace it.
	 */
	private static void mergeIntoWidget(AppWidgetManager manager, int widgetId, RemoteViews remoteViews) {
		// partiallyUpdateAppWidget exists from API level 11, so the check keeps older devices from
		// calling it.
		if (Build.VERSION.SDK_INT >= 11) {
			manager.partiallyUpdateAppWidget(widgetId, remoteViews);
		} else {
			manager.updateAppWidget(widgetId, remoteViews);
		}
	}
}
