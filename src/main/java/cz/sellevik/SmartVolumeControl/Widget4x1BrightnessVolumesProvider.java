/*
 * Builds the home-screen widget that shows screen brightness and five audio stream volumes, and
 * ties each of them to a dialog activity. For every widget id, onUpdate creates a RemoteViews and
 * asks WidgetBitmapRenderer to draw brightness plus the ring, media, alarm, system and voice-call
 * levels read from AudioManager. It then sets the background from the shared transparency
 * preference, attaches tap intents and pushes the result. updateAllWidgets and refreshWidgets look
 * up all ids of this provider and run the same onUpdate on a new instance, which works because the
 * class keeps no fields. onDeleted removes the stored position of each removed widget.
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
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import cz.sellevik.SmartVolumeControl.widgets.WidgetBitmapRenderer;
import cz.sellevik.SmartVolumeControl.widgets.WidgetBrightnessDialogActivity;
import cz.sellevik.SmartVolumeControl.widgets.WidgetVolumeDialogActivity;

public class Widget4x1BrightnessVolumesProvider extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Read once before the loop, so every widget instance gets the same background choice.
		boolean isTransparentWidgets = prefs.getBoolean("pref_skin_transparent_widgets_enabled", false);
		for (int i=0; i < appWidgetIds.length; i++) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_brightness_volumes);
			
			// The renderer is bound to this widget's RemoteViews, so the brightness and volume
			// updates below land in the views pushed for this id.
			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, remoteViews);
			// render brightness level
			if (BrightnessUtils.hasLightSensor(context) && BrightnessUtils.isAutoBrightness(context)) { //system brightness auto (automatic) mode?
				// Auto mode only counts when a light sensor exists. In that case the auto icon is
				// shown and the renderer gets the fixed value 0xff with the auto flag set, instead
				// of the current level.
				remoteViews.setImageViewResource(R.id.brightness, R.drawable.ic_volume_auto_brightness_selector);
				renderer.updateBrightnessWidget(0xff, true);
			} else {
				remoteViews.setImageViewResource(R.id.brightness, R.drawable.ic_volume_brightness_selector);
				renderer.updateBrightnessWidget(BrightnessUtils.getBrightness(context), false);
			}
			//open brightness control on brightness button tap
			Intent brightnessDialogIntent = new Intent(context, WidgetBrightnessDialogActivity.class);
			brightnessDialogIntent.putExtra("source", "4x1 BrightnessVolumes");
			// Intents that differ only in extras match the same PendingIntent, and request code 0
			// with flags 0 reuses a matching one. The data URI, e.g. "brightness:12" for widget
			// 12, keeps one tap target per widget.
			brightnessDialogIntent.setData(Uri.parse("brightness:" + appWidgetIds[i]));
			PendingIntent brightnessPendingIntent = PendingIntent.getActivity(context, 0, brightnessDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.brightness, brightnessPendingIntent);
			
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			renderer.updateVolumeWidget(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_ALARM, audioManager.getStreamVolume(AudioManager.STREAM_ALARM), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_SYSTEM, audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), audioManager);
			
			// The background is only changed from API level 8 on; below that the layout's own
			// background stays. 0x00000000 is fully transparent ARGB.
			if (Build.VERSION.SDK_INT > 7) {
				if (isTransparentWidgets)
					remoteViews.setInt(R.id.root, "setBackgroundColor", 0x00000000);
				else
					remoteViews.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
			}
			
			Intent ringerVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			ringerVolumeDialogIntent.putExtra("source", "4x1 BrightnessVolumes");
			// The widget id and stream type in the URI make each PendingIntent distinct: widget
			// 12's ringer gives "vol_stream_type:12/2" and its media button
			// "vol_stream_type:12/3". With equal data, the five buttons would match one
			// PendingIntent and open the same stream.
			ringerVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_RING));
			PendingIntent ringerVolumePendingIntent = PendingIntent.getActivity(context, 0, ringerVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_ringer, ringerVolumePendingIntent);
			
			Intent mediaVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			mediaVolumeDialogIntent.putExtra("source", "4x1 BrightnessVolumes");
			mediaVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_MUSIC));
			PendingIntent mediaVolumePendingIntent = PendingIntent.getActivity(context, 0, mediaVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_media, mediaVolumePendingIntent);
			
			Intent alarmVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			alarmVolumeDialogIntent.putExtra("source", "4x1 BrightnessVolumes");
			alarmVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_ALARM));
			PendingIntent alarmVolumePendingIntent = PendingIntent.getActivity(context, 0, alarmVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_alarm, alarmVolumePendingIntent);
			
			Intent systemVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			systemVolumeDialogIntent.putExtra("source", "4x1 BrightnessVolumes");
			systemVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_SYSTEM));
			PendingIntent systemVolumePendingIntent = PendingIntent.getActivity(context, 0, systemVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_system, systemVolumePendingIntent);
			
			Intent voiceCallVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			voiceCallVolumeDialogIntent.putExtra("source", "4x1 BrightnessVolumes");
			voiceCallVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_VOICE_CALL));
			PendingIntent voiceCallVolumePendingIntent = PendingIntent.getActivity(context, 0, voiceCallVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_incall, voiceCallVolumePendingIntent);
			
			// Swaps the progress view for the content once every value and tap target is set, so
			// the pushed views show the filled widget.
			remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
			
			// Runs once per widget id, so with an empty id array the service isn't started.
			context.startService(new Intent(context, SystemSettingsChangeObserverService.class));
		}
	}
	
	public static void updateAllWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    ComponentName thisWidget = new ComponentName(context, Widget4x1BrightnessVolumesProvider.class);
	    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    Widget4x1BrightnessVolumesProvider widgetProvider = new Widget4x1BrightnessVolumesProvider();
	    // Calls onUpdate directly instead of through a broadcast. With no placed widgets the id
	    // array is empty and nothing is pushed.
	    widgetProvider.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	public static void refreshWidgets(Context context) {
		updateAllWidgets(context);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int i=0; i < appWidgetIds.length; i++) {
			try {
				// SQLiteException is swallowed so one failing delete doesn't skip the remaining
				// ids.
				DatabaseHelper.deleteWidgetPosition(context, appWidgetIds[i]);
			} catch (SQLiteException e) {
				// nop
			}
		}
	}
}
