/*
 * Draws the 3x1 widget with a speed-volume toggle, a headphones toggle and a third button. Each
 * toggle shows its service's running state on its own background and starts its own toggle
 * service. onUpdate reads the states from ServiceUtils and wires the third button to Preferences.
 * updateToggleStates takes both states from the caller and wires that button to SplashActivity.
 * refresh runs onUpdate for all instance ids, and each path rebuilds the whole view.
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

public class Widget3x1Provider extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		final int N = appWidgetIds.length;
		
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];
			
			RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_3x1);
			applyTheme(context, views);
			
			// SpeedVolumeService's state is checked anew for each instance and drawn onto
			// widget_toggle_bg_1.
			boolean speedVolumeServiceRunning = ServiceUtils.isServiceRunning(context, SpeedVolumeService.class.getName());
			WidgetBitmapRenderer renderer1 = new WidgetBitmapRenderer(context, views);
			renderer1.drawToggleBackground(speedVolumeServiceRunning, R.id.widget_toggle_bg_1);
			
			Intent intent1 = new Intent(context, SpeedVolumeToggleService.class);
			intent1.putExtra("source", "3x1 Speed and headphones");
			// With flags 0, an existing PendingIntent for this service is returned as it is.
			// Extras from its first creation stay, because matching ignores extras.
			PendingIntent pendingIntent1 = PendingIntent.getService(context, 0, intent1, 0);
			views.setOnClickPendingIntent(R.id.widget_speed_toggle, pendingIntent1);
			
			
			// HeadphonesService's state is drawn by a second renderer onto widget_toggle_bg_2 of
			// the same views.
			boolean headphonesServiceRunning = ServiceUtils.isServiceRunning(context, HeadphonesService.class.getName());
			WidgetBitmapRenderer renderer2 = new WidgetBitmapRenderer(context, views);
			renderer2.drawToggleBackground(headphonesServiceRunning, R.id.widget_toggle_bg_2);
			
			Intent intent2 = new Intent(context, HeadphonesToggleService.class);
			intent2.putExtra("source", "3x1 Speed and headphones");
			PendingIntent pendingIntent2 = PendingIntent.getService(context, 0, intent2, 0);
			views.setOnClickPendingIntent(R.id.widget_headphones_toggle, pendingIntent2);
			
			// In this path the third button opens Preferences, with the source extra.
			Intent prefsIntent = new Intent(context, Preferences.class);
			prefsIntent.putExtra("source", "3x1 Speed and headphones");
			PendingIntent prefsPendingIntent = PendingIntent.getActivity(context, 0, prefsIntent, 0);
			views.setOnClickPendingIntent(R.id.widget_preferences_btn, prefsPendingIntent);
			
			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void updateToggleStates(final Context context, final boolean headphonesServiceRunning, final boolean speedVolumeServiceRunning) {
		
		GoogleAnalytics.getInstance(context).getTracker(ServiceUtils.trackingId).sendEvent(
				"Widget",     							// Event category
				"3x1 Speed and headphones",     		// Event action
				"click",  								// Event label
				0L);     								// Event value
		
		final AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
		final ComponentName cn=new ComponentName(context, Widget3x1Provider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		
		final int N = appWidgetIds.length;
		
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];
			
			RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_3x1);
			
			applyTheme(context, views);
			// Both backgrounds are drawn before the click targets are set. The two steps touch
			// different view ids, so their order does not change the result.
			WidgetBitmapRenderer renderer1 = new WidgetBitmapRenderer(context, views);
			renderer1.drawToggleBackground(speedVolumeServiceRunning, R.id.widget_toggle_bg_1);
			
			WidgetBitmapRenderer renderer2 = new WidgetBitmapRenderer(context, views);
			renderer2.drawToggleBackground(headphonesServiceRunning, R.id.widget_toggle_bg_2);
			
			Intent pIntent1 = new Intent(context, SpeedVolumeToggleService.class);
			PendingIntent pendingIntent1 = PendingIntent.getService(context, 0, pIntent1, 0);
			views.setOnClickPendingIntent(R.id.widget_speed_toggle, pendingIntent1);
			
			Intent pIntent2 = new Intent(context, HeadphonesToggleService.class);
			PendingIntent pendingIntent2 = PendingIntent.getService(context, 0, pIntent2, 0);
			views.setOnClickPendingIntent(R.id.widget_headphones_toggle, pendingIntent2);
			
			// The intents here carry no source extra, and the third button opens SplashActivity
			// rather than Preferences.
			Intent mainActivityIntent = new Intent(context, SplashActivity.class);
			PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, 0);
			views.setOnClickPendingIntent(R.id.widget_preferences_btn, mainActivityPendingIntent);
			
			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	/**
	 * Looks up every placed instance of this provider and redraws it through onUpdate, so service
	 * states are read again.
	 */
	public static void refresh(Context context) {
		final AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
		final ComponentName cn=new ComponentName(context, Widget3x1Provider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		Widget3x1Provider uw = new Widget3x1Provider();
		uw.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Themes both toggle icons for the current skin. On SDK level 8 and above, sets the root to
	 * transparent or widget_bg, following pref_skin_transparent_widgets_enabled.
	 */
	private static void applyTheme(Context context, RemoteViews views) {
		int skinType = ThemeHelper.getSkinType(context);
		
		views.setImageViewResource(R.id.widget_speed_toggle, ThemeHelper.getSpeedVolumeToggleIcon(skinType));
		views.setImageViewResource(R.id.widget_headphones_toggle, ThemeHelper.getHeadphonesModeToggleIcon(skinType));
		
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
