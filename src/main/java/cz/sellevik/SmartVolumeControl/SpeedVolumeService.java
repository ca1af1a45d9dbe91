/*
 * Background service that, while GPS is enabled, scales the ringer and media stream volumes with
 * the current speed, using values read from default shared preferences. onCreate checks GPS, loads
 * the parameters, refreshes widgets and the notification, schedules a StopServiceTimerTask after
 * ten minutes and requests one-second GPS updates for a SpeedLocationListener built with this
 * service. adjustVolume maps a speed onto the volume range once the change exceeds the threshold.
 * onDestroy cancels the timer, removes the listener and refreshes widgets and the notification to
 * the stopped state.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.widgets.WidgetUpdater;

public class SpeedVolumeService extends Service {
	
	// Parameters
	private int							minVolume;
	private int							maxVolume;
	private int							minSpeed;
	private int							maxSpeed;
	private boolean						ringerEnabled;
	private boolean						mediaEnabled;
	private int							speedThreshold;

	// Dynamic data
	private float						lastSpeed						= -100;
	
	// Services
	private java.util.Timer timer = null;
	
	// State tracking
	private AudioManager				audioManager;
	/**
	 * Stream maxima are read once in onCreate and used to turn percentages into volume steps.
	 */
	private int							maxRingVolume;
	private int							maxMusicVolume;
	
	// Asynchronous stuff
	private LocationManager				locationManager;
	private LocationListener			locationListener				= new SpeedLocationListener( this );
	Handler								handler							= new Handler();

	// Service methods
	@Override
	public IBinder onBind( Intent intent ) {
		// Binding is not supported; the service is only started and stopped.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Init
		locationManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

		// With GPS off, the service stops before any timer or listener is set up, so onDestroy
		// finds timer still null.
		if ( !isGpsEnabled() ) {
			stopSelf();
		} else {
			// Init parameters
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
			minVolume = prefs.getInt( "pref_volume_min", 0 );
			maxVolume = prefs.getInt( "pref_volume_max", 100 );
			minSpeed = prefs.getInt( "pref_speed_min", 0 );
			maxSpeed = prefs.getInt( "pref_speed_max", 200 );
			ringerEnabled = prefs.getBoolean( "pref_ringer_opt", true );
			mediaEnabled = prefs.getBoolean( "pref_media_opt", true );
			
			// The stored preference is an index into speed_treshold_values (default 2); an index
			// of -1 falls back to a threshold of 5.
			int tresholdIndex = prefs.getInt( "pref_speed_treshold", 2 );
			if ( tresholdIndex != -1 ) {
				speedThreshold = (int) getResources().getIntArray( R.array.speed_treshold_values )[tresholdIndex];
			} else {
				speedThreshold = 5;
			}
				WidgetUpdater
						.updateAllWidgets( this, ServiceUtils.isServiceRunning( this,
								HeadphonesService.class.getName() ), true, ServiceUtils.isServiceRunning( this,
								GPSProfilesService.class.getName() ) );

			// Get current audio settings
			audioManager = (AudioManager) getSystemService( Context.AUDIO_SERVICE );
			maxRingVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_RING );
			maxMusicVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
			
			VolumeNotifier.refreshNotification( this, 0 );

			// Schedule service stopper
			timer = new java.util.Timer();
			// Runs once, 600000 ms (ten minutes) after creation.
			timer.schedule( new StopServiceTimerTask( this ), 600000L );

			// Get updates
			startLocationUpdates();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if ( timer != null ) {
			timer.cancel();
		}
		if ( locationManager != null && locationListener != null ) {
			locationManager.removeUpdates( locationListener );
		}
		WidgetUpdater.updateAllWidgets( this,
				ServiceUtils.isServiceRunning( this, HeadphonesService.class.getName() ), false,
				ServiceUtils.isServiceRunning( this, GPSProfilesService.class.getName() ) );
		VolumeNotifier.cancelNotification( this, 0 );
	}

	// Private methods

	private void startLocationUpdates() {
		// Updates arrive every 1000 ms with no minimum distance, so they are driven by time only.
		locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 1000L,
				0.0F, locationListener );
	}

	private boolean isGpsEnabled() {
		boolean enabled = false;

		try {
			// Any exception from the provider check counts as GPS disabled.
			enabled = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
		} catch ( Exception e ) {
		}

		if ( !enabled ) {
			MainTabsActivity.finishOnLeave = false;
			Intent intent = new Intent( this, GPSCheckActivity.class );
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			intent.addFlags( Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
			startActivity( intent );
		}

		return enabled;
	}

	/**
	 * Updates volumes if the speed changed by more than the threshold.
	 */
	final void adjustVolume( float speed ) {
		// Speeds between minSpeed and maxSpeed map linearly onto the volume range. With 0–200
		// speed, 0–100 volume and speed 50: 50 × 100 / 200 + 0 = 25%.
		if ( Math.abs( lastSpeed - speed ) > speedThreshold ) {
			// Get volume as percent in interval 0 - 100
			float volumeWanted;
			if ( speed <= minSpeed ) {
				volumeWanted = minVolume;
			} else if ( speed >= maxSpeed ) {
				volumeWanted = maxVolume;
			} else {
				// Convert to volume in percent
				int volumeInterval = maxVolume - minVolume;
				int speedInterval = maxSpeed - minSpeed;
				if ( speedInterval == 0 ) volumeWanted = minVolume;
				else volumeWanted = ( ( speed - (float) minSpeed ) * volumeInterval ) / speedInterval
						+ (float) minVolume;
			}

			// Set volume
			if ( ringerEnabled ) {
				// Percent is scaled to stream steps and rounded: 25% of 7 ring steps is
				// round(1.75) = 2, and of 15 music steps round(3.75) = 4.
				int level = Math.round( maxRingVolume * ( volumeWanted / 100f ) );
				audioManager.setStreamVolume( AudioManager.STREAM_RING, level, 0 );
			}

			// Set volume
			if ( mediaEnabled ) {
				int level = Math.round( volumeWanted / 100f * maxMusicVolume );
				audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, level, 0 );
			}

			// Set new last values
			lastSpeed = speed;
		}
	}

}
