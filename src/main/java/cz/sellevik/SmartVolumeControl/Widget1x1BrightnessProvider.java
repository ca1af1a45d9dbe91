/*
 * Draws the one-by-one brightness widgets and points each of them at the brightness dialog.
 * onUpdate reads the transparency preference once, then for each widget picks the auto or manual
 * icon and level, gives it a per-widget dialog intent, pushes the views and starts
 * SystemSettingsChangeObserverService. refreshWidgets and requestRefresh both run onUpdate over
 * every placed id. onDeleted removes each deleted widget's stored position through DatabaseHelper.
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
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import cz.sellevik.SmartVolumeControl.widgets.WidgetBitmapRenderer;
import cz.sellevik.SmartVolumeControl.widgets.WidgetBrightnessDialogActivity;

public class Widget1x1BrightnessProvider extends AppWidgetProvider {
	
	@SuppressWarnings({ "deprecation" })
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Read once before the loop, so all widgets in one pass share the same transparency
		// choice.
		boolean transparency = sharedPrefs.getBoolean("pref_skin_transparent_widgets_enabled", false);

		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_brightness);
			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, views);
			
			// set background transparent if needed
			if (Build.VERSION.SDK_INT > 7) {
				if (transparency) {
					views.setInt(R.id.root, "setBackgroundColor", 0x00000000);
				} else {
					views.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
				}
			}

			// auto brightness icon only when a light sensor exists and auto mode is on
		    if (BrightnessUtils.hasLightSensor(context) && BrightnessUtils.isAutoBrightness(context)) {
		    	views.setImageViewResource(R.id.brightness, R.drawable.ic_volume_auto_brightness_selector);
		    	renderer.updateBrightnessWidget(255, true);
		    } else {
		    	views.setImageViewResource(R.id.brightness, R.drawable.ic_volume_brightness_selector);
		    	renderer.updateBrightnessWidget(BrightnessUtils.getBrightness(context), false);
		    }

		    Intent activityIntent = new Intent(context, WidgetBrightnessDialogActivity.class);
		    activityIntent.putExtra("source", "1x1 Brightness");

		    // per-widget data keeps the intents of different widgets distinct
		    activityIntent.setData(Uri.parse("brightness:"+appWidgetIds[i]));
		    // Because data takes part in intent matching, widget 12 and widget 13 get
		    // PendingIntents for brightness:12 and brightness:13 rather than sharing one.
		    PendingIntent activityPendingIntent = PendingIntent.getActivity(context, 0, activityIntent, 0);
		    views.setOnClickPendingIntent(R.id.brightness, activityPendingIntent);

			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

		    appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		    
		    // Runs once per widget id, so several widgets send the service several start requests,
		    // and with no widgets it is not started here at all.
		    context.startService(new Intent(context, SystemSettingsChangeObserverService.class));
		}
	}

	public static void refreshWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] componentName = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1BrightnessProvider.class));
		Widget1x1BrightnessProvider cw = new Widget1x1BrightnessProvider();
		cw.onUpdate(context, appWidgetManager, componentName);
	}

	public static void requestRefresh(Context context) {
		refreshWidgets(context);
	}

	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
		int len = appWidgetIds.length;
		for (int i = 0; i < len; i++) {
			try {
				// A SQLiteException for one id is skipped, so the remaining deleted ids are still
				// removed.
				DatabaseHelper.deleteWidgetPosition(context, appWidgetIds[i]);
			} catch (SQLiteException e) {
				continue;
			}
		}

    }
}
