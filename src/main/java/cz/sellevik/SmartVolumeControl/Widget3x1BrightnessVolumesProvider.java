/*
 * Draws the 3x1 widget with one brightness control and three volume controls (ring, music,
 * in-call). Each control opens a dialog activity whose intent data names the widget id and the
 * target. After pushing each instance it starts SystemSettingsChangeObserverService. refresh and
 * refreshAll feed every instance id to onUpdate. onDeleted removes the stored position of each
 * removed widget through DatabaseHelper.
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
import cz.sellevik.SmartVolumeControl.widgets.WidgetBrightnessDialogActivity;
import cz.sellevik.SmartVolumeControl.widgets.WidgetVolumeDialogActivity;

public class Widget3x1BrightnessVolumesProvider extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		// The transparency preference is read once before the loop and shared by all instances in
		// this update.
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		final boolean transparent = sharedPref.getBoolean("pref_skin_transparent_widgets_enabled", false);
		final int N = appWidgetIds.length;
		
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];
			
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_3x1_brightness_volumes);
			
			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, views);
			
			// On SDK level 7 and below, the root keeps the background the layout defines.
			if (Build.VERSION.SDK_INT > 7) {
				if (transparent) {
					views.setInt(R.id.root, "setBackgroundColor", Color.TRANSPARENT);
				} else {
					views.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
				}
			}
			
			// Auto brightness is shown only when the device has a light sensor and auto mode is
			// on. It is drawn as the top level 255 with the auto flag, not as the actual
			// brightness.
			if (BrightnessUtils.hasLightSensor(context) && BrightnessUtils.isAutoBrightness(context)) {
				views.setImageViewResource(R.id.brightness, R.drawable.ic_volume_auto_brightness_selector);
				renderer.updateBrightnessWidget(255, true);
			} else {
				views.setImageViewResource(R.id.brightness, R.drawable.ic_volume_brightness_selector);
				int brightness = BrightnessUtils.getBrightness(context);
				// In manual mode, the current brightness from BrightnessUtils is drawn.
				renderer.updateBrightnessWidget(brightness, false);
			}

			Intent brightnessIntent = new Intent(context, WidgetBrightnessDialogActivity.class);
			brightnessIntent.putExtra("source", "3x1 BrightnessVolumes");
			// PendingIntent matching ignores extras but compares data, so a data URI per widget id
			// keeps each instance's intent separate even with request code 0. For example, widget
			// 12 gives brightness:12.
			brightnessIntent.setData(Uri.parse("brightness:"+appWidgetIds[i]));
			PendingIntent pendingIntentBrightness = PendingIntent.getActivity(context, 0, brightnessIntent, 0);
			views.setOnClickPendingIntent(R.id.brightness, pendingIntentBrightness);
			
			final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Each stream is drawn from its current volume. audioManager is also passed to the
			// renderer.
			renderer.updateVolumeWidget(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), audioManager);
			
			Intent notificationsIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			notificationsIntent.putExtra("source", "3x1 BrightnessVolumes");
			// The data URI holds both the widget id and the stream type. For widget 12 and
			// STREAM_RING (2) it is vol_stream_type:12/2, so every stream and instance gets its
			// own PendingIntent.
			notificationsIntent.setData(Uri.parse("vol_stream_type:"+appWidgetIds[i]+"/"+AudioManager.STREAM_RING));
			PendingIntent pendingNotificationsIntent = PendingIntent.getActivity(context, 0, notificationsIntent, 0);
			views.setOnClickPendingIntent(R.id.volume_ringer, pendingNotificationsIntent);
			
			Intent mediaIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			mediaIntent.putExtra("source", "3x1 BrightnessVolumes");
			mediaIntent.setData(Uri.parse("vol_stream_type:"+appWidgetIds[i]+"/"+AudioManager.STREAM_MUSIC));
			PendingIntent pendingMediaIntent = PendingIntent.getActivity(context, 0, mediaIntent, 0);
			views.setOnClickPendingIntent(R.id.volume_media, pendingMediaIntent);
			
			Intent payVolumeIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			payVolumeIntent.putExtra("source", "3x1 BrightnessVolumes");
			payVolumeIntent.setData(Uri.parse("vol_stream_type:"+appWidgetIds[i]+"/"+AudioManager.STREAM_VOICE_CALL));
			PendingIntent pendingPayVolumeIntent = PendingIntent.getActivity(context, 0, payVolumeIntent, 0);
			views.setOnClickPendingIntent(R.id.volume_incall, pendingPayVolumeIntent);
			
			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
			
			// Runs after each instance is pushed, so the service is started once per instance.
			// With no instances it is never started.
			Intent serviceIntent = new Intent(context, SystemSettingsChangeObserverService.class);
			context.startService(serviceIntent);
		}
	}
	
	public static void refresh(Context context) {
		final AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
		final ComponentName cn=new ComponentName(context, Widget3x1BrightnessVolumesProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		Widget3x1BrightnessVolumesProvider uw = new Widget3x1BrightnessVolumesProvider();
		uw.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Only delegates to refresh.
	 */
	public static void refreshAll(Context context) {
		refresh(context);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// The try sits inside the loop: an SQLiteException for one id is dropped and the remaining
		// ids are still deleted.
		for (int i=0; i<appWidgetIds.length; i++) {
			try {
				DatabaseHelper.deleteWidgetPosition(context, appWidgetIds[i]);
			} catch (SQLiteException e) {
				// do nothing
			}
		}
	}
}
