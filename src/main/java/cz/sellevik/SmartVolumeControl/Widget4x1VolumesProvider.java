/*
 * Builds the volume widget with six stream controls: ringer, notification, media, alarm, system
 * and voice call. For each widget id, onUpdate reads each stream's current level from AudioManager
 * and lets WidgetBitmapRenderer draw them into a new RemoteViews. It applies the shared
 * transparency preference, binds every button to WidgetVolumeDialogActivity for its stream, pushes
 * the views and then starts SystemSettingsChangeObserverService. updateAllWidgets and
 * refreshWidgets run onUpdate over every id of this provider, and onDeleted drops the stored
 * position of removed widgets.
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
import cz.sellevik.SmartVolumeControl.widgets.WidgetVolumeDialogActivity;

public class Widget4x1VolumesProvider extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Read once, so all widget ids share the background choice.
		boolean isTransparentWidgets = prefs.getBoolean("pref_skin_transparent_widgets_enabled", false);
		for (int i=0; i < appWidgetIds.length; i++) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_volumes);
			
			// The renderer receives the AudioManager along with each stream type and its current
			// level, in the same stream order as the buttons bound below.
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, remoteViews);
			renderer.updateVolumeWidget(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_NOTIFICATION, audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_ALARM, audioManager.getStreamVolume(AudioManager.STREAM_ALARM), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_SYSTEM, audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM), audioManager);
			renderer.updateVolumeWidget(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), audioManager);
			
			// From API level 8 on, the root background is set to fully transparent 0x00000000 or
			// to widget_bg; on older levels the layout keeps its own.
			if (Build.VERSION.SDK_INT > 7) {
				if (isTransparentWidgets)
					remoteViews.setInt(R.id.root, "setBackgroundColor", 0x00000000);
				else
					remoteViews.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
			}
			
			Intent ringerVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			ringerVolumeDialogIntent.putExtra("source", "4x1 Volumes");
			// Extras are ignored when PendingIntents are matched, so the widget id and stream type
			// go into the data URI. Widget 7's ringer gets "vol_stream_type:7/2" and its
			// notification button "vol_stream_type:7/5", so each button keeps its own target.
			ringerVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_RING));
			// Request code 0 and flags 0 return an existing PendingIntent if one matches the
			// intent, and otherwise create one.
			PendingIntent ringerVolumePendingIntent = PendingIntent.getActivity(context, 0, ringerVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_ringer, ringerVolumePendingIntent);
			
			Intent notificationVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			notificationVolumeDialogIntent.putExtra("source", "4x1 Volumes");
			notificationVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_NOTIFICATION));
			PendingIntent notificationVolumePendingIntent = PendingIntent.getActivity(context, 0, notificationVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_notif, notificationVolumePendingIntent);
			
			Intent mediaVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			mediaVolumeDialogIntent.putExtra("source", "4x1 Volumes");
			mediaVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_MUSIC));
			PendingIntent mediaVolumePendingIntent = PendingIntent.getActivity(context, 0, mediaVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_media, mediaVolumePendingIntent);
			
			Intent alarmVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			alarmVolumeDialogIntent.putExtra("source", "4x1 Volumes");
			alarmVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_ALARM));
			PendingIntent alarmVolumePendingIntent = PendingIntent.getActivity(context, 0, alarmVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_alarm, alarmVolumePendingIntent);
			
			Intent systemVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			systemVolumeDialogIntent.putExtra("source", "4x1 Volumes");
			systemVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_SYSTEM));
			PendingIntent systemVolumePendingIntent = PendingIntent.getActivity(context, 0, systemVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_system, systemVolumePendingIntent);
			
			Intent voiceCallVolumeDialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
			voiceCallVolumeDialogIntent.putExtra("source", "4x1 Volumes");
			voiceCallVolumeDialogIntent.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] +
					"/" + AudioManager.STREAM_VOICE_CALL));
			PendingIntent voiceCallVolumePendingIntent = PendingIntent.getActivity(context, 0, voiceCallVolumeDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.volume_incall, voiceCallVolumePendingIntent);
			
			// Hides the progress view and shows the content only after every level and tap target
			// is in place.
			remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
			
			// Started inside the loop, once per widget id, so an empty id array starts nothing.
			context.startService(new Intent(context, SystemSettingsChangeObserverService.class));
		}
	}
	
	public static void updateAllWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    ComponentName thisWidget = new ComponentName(context, Widget4x1VolumesProvider.class);
	    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    Widget4x1VolumesProvider widgetProvider = new Widget4x1VolumesProvider();
	    // onUpdate keeps no instance state, so a new provider object serves. An empty id array
	    // means no widgets are updated and the service isn't started.
	    widgetProvider.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	public static void refreshWidgets(Context context) {
		updateAllWidgets(context);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int i=0; i < appWidgetIds.length; i++) {
			try {
				// Each id is deleted on its own, and an SQLiteException is ignored so the loop
				// goes on to the next id.
				DatabaseHelper.deleteWidgetPosition(context, appWidgetIds[i]);
			} catch (SQLiteException e) {
				// nop
			}
		}
	}
}
