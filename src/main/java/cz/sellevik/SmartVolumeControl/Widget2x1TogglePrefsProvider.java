/*
 * Draws the 2x1 widget that has a toggle button and a second button. The toggle starts
 * SpeedVolumeToggleService. onUpdate asks ServiceUtils whether SpeedVolumeService is running and
 * wires the second button to Preferences. updateToggleState instead takes the running state from
 * its caller, sends an analytics event, and wires the second button to SplashActivity. Whichever
 * of the two pushed last decides what that button opens. refresh simply runs onUpdate for all
 * instance ids.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.widgets.WidgetBitmapRenderer;

public class Widget2x1TogglePrefsProvider extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		final int N = appWidgetIds.length;
		
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];
			
			RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_2x1_toggle_prefs);
			applyTheme(context, views);
			
			// The on/off look is derived from whether SpeedVolumeService currently runs, as seen
			// at the moment of this update.
			boolean isRunning = ServiceUtils.isServiceRunning(context, SpeedVolumeService.class.getName());
			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, views);
			renderer.updateToggleWidget(isRunning);
			
			Intent defaultIntent = new Intent(context, SpeedVolumeToggleService.class);
			defaultIntent.putExtra("source", "2x1 Speed");
			// Request code 0 with flags 0: PendingIntent matching ignores extras. If a matching
			// one already exists, it is returned with the extras it was first created with.
			PendingIntent defaultPendingIntent = PendingIntent.getService(context, 0, defaultIntent, 0);
			views.setOnClickPendingIntent(R.id.widget_speed_toggle, defaultPendingIntent);
			
			Intent prefsIntent = new Intent(context, Preferences.class);
			prefsIntent.putExtra("source", "2x1 Speed");
			// The second button opens the Preferences activity and carries the same source extra.
			PendingIntent prefsPendingIntent = PendingIntent.getActivity(context, 0, prefsIntent, 0);
			views.setOnClickPendingIntent(R.id.widget_preferences_btn, prefsPendingIntent);
			
			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void updateToggleState(final Context context, final boolean isRunning) {
		
		GoogleAnalytics.getInstance(context).getTracker(ServiceUtils.trackingId).sendEvent(
				"Widget",     		// Event category
				"2x1 Speed",      	// Event action
				"click",  			// Event label
				0L);     			// Event value
		
		final AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
		final ComponentName cn=new ComponentName(context, Widget2x1TogglePrefsProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		
		final int N = appWidgetIds.length;
		
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];
			
			RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_2x1_toggle_prefs);
			applyTheme(context, views);
			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, views);
			// The same isRunning value is drawn on every instance.
			renderer.updateToggleWidget(isRunning);
			
			Intent intent = new Intent(context, SpeedVolumeToggleService.class);
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.widget_speed_toggle, pendingIntent);
			
			// These intents carry no source extra. The second button opens SplashActivity here,
			// unlike in onUpdate.
			Intent mainActivityIntent = new Intent(context, SplashActivity.class);
			PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, 0);
			views.setOnClickPendingIntent(R.id.widget_preferences_btn, mainActivityPendingIntent);
			
			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	public static void refresh(Context context) {
		final AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
		final ComponentName cn=new ComponentName(context, Widget2x1TogglePrefsProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		Widget2x1TogglePrefsProvider uw = new Widget2x1TogglePrefsProvider();
		uw.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Only the toggle icon is themed here, via ThemeHelper for the current skin. On SDK level 8
	 * and above the root becomes transparent or widget_bg depending on
	 * pref_skin_transparent_widgets_enabled.
	 */
	private static void applyTheme(Context context, RemoteViews views) {
		int skinType = ThemeHelper.getSkinType(context);
		
		views.setImageViewResource(R.id.widget_speed_toggle, ThemeHelper.getSpeedVolumeToggleIcon(skinType));
		
		if (Build.VERSION.SDK_INT > 7) {
			final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			final boolean transparent = sharedPref.getBoolean("pref_skin_transparent_widgets_enabled", false);
			if (transparent) {
				views.setInt(R.id.root, "setBackgroundColor", Color.TRANSPARENT);
			} else {
				views.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
			}
		}
	}
	
}
