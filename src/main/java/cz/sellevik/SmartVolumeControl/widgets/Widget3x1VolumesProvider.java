/*
 * Draws the wider home-screen volume widget: one small bar per audio stream, each opening the
 * volume dialog for its stream. onUpdate builds a RemoteViews per widget id, reads each stream's
 * level from AudioManager and passes it to WidgetBitmapRenderer.updateSmallVolumeBar. It then
 * attaches a click PendingIntent per stream, pushes the views and starts
 * SystemSettingsChangeObserverService. updateAllWidgets reruns this for every placed instance, and
 * onDeleted drops stored dialog positions for removed ids.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.SystemSettingsChangeObserverService;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;

public class Widget3x1VolumesProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int [] appWidgetIds) {
		// Read once per pass, so all widgets in it share the same background; defaults to false
		// when unset.
		boolean transparentBackground = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_skin_transparent_widgets_enabled", false);
		int n = appWidgetIds.length;
		
        for (int i=0; i<n; i++) {
        	// Built fresh per widget, since its click intents carry that widget's id.
        	RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_3x1_volumes);

    		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    		WidgetBitmapRenderer wbr = new WidgetBitmapRenderer(context, rv);
    		
    		// The small-bar drawing writes into rv, so every bar must be drawn before
    		// updateAppWidget sends rv; each level is the stream's raw volume index, not a
    		// percentage.
    		wbr.updateSmallVolumeBar(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING), audioManager);
    		wbr.updateSmallVolumeBar(AudioManager.STREAM_NOTIFICATION, audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION), audioManager);
    		wbr.updateSmallVolumeBar(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager);
    		wbr.updateSmallVolumeBar(AudioManager.STREAM_ALARM, audioManager.getStreamVolume(AudioManager.STREAM_ALARM), audioManager);
    		wbr.updateSmallVolumeBar(AudioManager.STREAM_SYSTEM, audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM), audioManager);
    		wbr.updateSmallVolumeBar(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), audioManager);
    		// stream 6 is the Bluetooth SCO stream
    		wbr.updateSmallVolumeBar(6, audioManager.getStreamVolume(6), audioManager);
    		
    		// Background changes are applied only from API level 8 up; below that the layout keeps
    		// its own background.
    		if (Build.VERSION.SDK_INT > 7) {
    			if (transparentBackground)
    				rv.setInt(R.id.root, "setBackgroundColor", Color.TRANSPARENT);
    			else
    				rv.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
    		}
    		
    		// Ringer
        	Intent dialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
        	// Tells the opened activity which widget type was clicked; the dialog activities in
        	// this package report such a source as an analytics label.
        	dialogIntent.putExtra("source", "3x1 Volumes");
        	// Widget id and stream number in the data keep the intents distinct, e.g. widget 7 and
        	// media give vol_stream_type:7/3. PendingIntent matching ignores extras, so with the
        	// shared request code 0, equal data would make bars reuse one PendingIntent.
        	dialogIntent.setData(Uri.parse("vol_stream_type:"+appWidgetIds[i]+"/"+AudioManager.STREAM_RING));
        	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, dialogIntent, 0);
        	rv.setOnClickPendingIntent(R.id.widget_volume_ringer_layout, pendingIntent);
        	
    		// Notifications
        	dialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
        	dialogIntent.putExtra("source", "3x1 Volumes");
        	dialogIntent.setData(Uri.parse("vol_stream_type:"+appWidgetIds[i]+"/"+AudioManager.STREAM_NOTIFICATION));
        	pendingIntent = PendingIntent.getActivity(context, 0, dialogIntent, 0);
        	rv.setOnClickPendingIntent(R.id.widget_volume_notif_layout, pendingIntent);
    		
        	// Media
        	dialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
        	dialogIntent.putExtra("source", "3x1 Volumes");
        	dialogIntent.setData(Uri.parse("vol_stream_type:"+appWidgetIds[i]+"/"+AudioManager.STREAM_MUSIC));
        	pendingIntent = PendingIntent.getActivity(context, 0, dialogIntent, 0);
            rv.setOnClickPendingIntent(R.id.widget_volume_media_layout, pendingIntent);
    		
        	// Alarm
        	dialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
        	dialogIntent.putExtra("source", "3x1 Volumes");
        	dialogIntent.setData(Uri.parse("vol_stream_type:"+appWidgetIds[i]+"/"+AudioManager.STREAM_ALARM));
        	pendingIntent = PendingIntent.getActivity(context, 0, dialogIntent, 0);
        	rv.setOnClickPendingIntent(R.id.widget_volume_alarm_layout, pendingIntent);
    		
    		// System
        	dialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
        	dialogIntent.putExtra("source", "3x1 Volumes");
        	dialogIntent.setData(Uri.parse("vol_stream_type:"+appWidgetIds[i]+"/"+AudioManager.STREAM_SYSTEM));
        	pendingIntent = PendingIntent.getActivity(context, 0, dialogIntent, 0);
        	rv.setOnClickPendingIntent(R.id.widget_volume_system_layout, pendingIntent);
    		
    		// Incall
        	dialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
        	dialogIntent.putExtra("source", "3x1 Volumes");
        	dialogIntent.setData(Uri.parse("vol_stream_type:"+appWidgetIds[i]+"/"+AudioManager.STREAM_VOICE_CALL));
        	pendingIntent = PendingIntent.getActivity(context, 0, dialogIntent, 0);
            rv.setOnClickPendingIntent(R.id.widget_volume_incall_layout, pendingIntent);
            
    		// Bluetooth
        	dialogIntent = new Intent(context, WidgetVolumeDialogActivity.class);
        	dialogIntent.putExtra("source", "3x1 Volumes");
        	// The literal 6 matches the stream used for the last bar above.
        	dialogIntent.setData(Uri.parse("vol_stream_type:"+appWidgetIds[i]+"/6"));
        	pendingIntent = PendingIntent.getActivity(context, 0, dialogIntent, 0);
            rv.setOnClickPendingIntent(R.id.widget_volume_bt_layout, pendingIntent);
                
    		// Progress view hidden and content shown in the same RemoteViews, so the widget
    		// switches in one update with everything already bound.
    		rv.setInt(R.id.progress_layout, "setVisibility", View.GONE);
    		rv.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
    		
    		appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
    		// Started once per widget id; an empty id array skips both this and the update.
    		context.startService(new Intent(context, SystemSettingsChangeObserverService.class));
        }
	}
	
	/**
	 * Looks up all ids bound to this provider's component and runs onUpdate on them; a new
	 * instance is enough because onUpdate uses no fields. With no widgets placed, nothing happens.
	 */
	public static void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget3x1VolumesProvider.class));
        Widget3x1VolumesProvider wvp = new Widget3x1VolumesProvider();
        wvp.onUpdate(context, appWidgetManager, ids);
	}
	
	/**
	 * Just forwards to updateAllWidgets, offering the same refreshWidgets name as
	 * Widget4x4BigControllerProvider.
	 */
	public static void refreshWidgets(Context context) {
		Widget3x1VolumesProvider.updateAllWidgets(context);
	}
	
	@Override
	public void onDeleted(Context context, int [] appWidgetIds) {
		// Positions are deleted one id at a time with SQLiteException ignored, so a failure for
		// one id leaves the others to be tried; they are the per-widget dialog positions
		// WidgetBrightnessDialogActivity writes.
		for (int i = 0; i < appWidgetIds.length; i++) {
			try {
				DatabaseHelper.deleteWidgetPosition(context, appWidgetIds[i]);
			} catch (SQLiteException e) {}
		}
	}
}
