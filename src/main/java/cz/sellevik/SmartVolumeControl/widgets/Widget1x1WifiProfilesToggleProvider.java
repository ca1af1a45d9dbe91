/*
 * Renders every placed 1x1 Wi-Fi profiles toggle widget and makes a tap start
 * WifiProfilesToggleService. onUpdate takes its state from the pref_wifi_service_enable preference
 * and is run by the widget host or by refreshAll. updateAllWithState draws the state handed to it.
 * Both paths build a new RemoteViews per widget id and apply the skin icon and background via
 * applyCommonStyle. They then draw the on/off background with WidgetBitmapRenderer, attach a
 * PendingIntent carrying a source extra, and replace the progress view with the content view.
 */
package cz.sellevik.SmartVolumeControl.widgets;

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

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiProfilesToggleService;

public class Widget1x1WifiProfilesToggleProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, so the toggle appears on before the preference is ever saved. It is
		// read once per call and applied to all ids.
		final boolean enabled =  sp.getBoolean("pref_wifi_service_enable", true);
		
		for (int i = 0; i < appWidgetIds.length; i++) {

			// A fresh RemoteViews for each id, since updateAppWidget replaces the entire view and
			// nothing from an earlier update carries over.
			final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					  R.layout.widget_1x1_wifi_profiles_toggle);
			applyCommonStyle(context, remoteViews);
			final WidgetBitmapRenderer r = new WidgetBitmapRenderer(context, remoteViews);
			r.drawToggleBackground(enabled, R.id.widget_wifi_profiles_toggle_bg);
			final Intent i2 =  new Intent(context, WifiProfilesToggleService.class);
			// The source extra names this widget as the origin of the tap; both drawing paths
			// attach the same string.
			i2.putExtra("source", "1x1 Wi-Fi Profiles toggle");
			final PendingIntent pendingIntent = PendingIntent.getService(context, 0, i2, 0);
	        remoteViews.setOnClickPendingIntent(R.id.widget_wifi_profiles_toggle, pendingIntent);
	        // Switches the widget from its progress layout to its content layout once it has been
	        // drawn.
	        remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
	        remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);	        
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);

		}
	}
	
	/**
	 * Draws every placed instance with the enabled value given, without consulting the preference.
	 * An empty id array leaves nothing to update.
	 */
	public static void updateAllWithState(Context context, boolean enabled) {
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final ComponentName cn = new ComponentName(context, Widget1x1WifiProfilesToggleProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		for (int i = 0; i < appWidgetIds.length; i++) {
			final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					  R.layout.widget_1x1_wifi_profiles_toggle);
			applyCommonStyle(context, remoteViews);
			final WidgetBitmapRenderer r = new WidgetBitmapRenderer(context, remoteViews);
			r.drawToggleBackground(enabled, R.id.widget_wifi_profiles_toggle_bg);
			final Intent i2 =  new Intent(context, WifiProfilesToggleService.class);
			i2.putExtra("source", "1x1 Wi-Fi Profiles toggle");
			final PendingIntent pendingIntent = PendingIntent.getService(context, 0, i2, 0);
	        remoteViews.setOnClickPendingIntent(R.id.widget_wifi_profiles_toggle, pendingIntent);
	        remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
	        remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}	
	}
	
	/**
	 * Runs onUpdate on a new instance of this same class for every placed id, so the state is
	 * re-read from preferences.
	 */
	public static void refreshAll(Context context) {
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final ComponentName cn = new ComponentName(context, Widget1x1WifiProfilesToggleProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		final Widget1x1WifiProfilesToggleProvider client = new cz.sellevik.SmartVolumeControl.widgets.Widget1x1WifiProfilesToggleProvider();
		client.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Sets the skin-specific Wi-Fi icon. On API level 8 and above the root background becomes
	 * transparent when the transparent-widgets preference is on (default off), and the widget_bg
	 * drawable otherwise.
	 */
	private static void applyCommonStyle(Context context, RemoteViews remoteViews) {
		remoteViews.setImageViewResource(R.id.widget_wifi_profiles_toggle, ThemeHelper.getWifiToggleIcon(ThemeHelper.getSkinType(context)));
		if (Build.VERSION.SDK_INT > 7) {
			final SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			final boolean transparency = sp.getBoolean("pref_skin_transparent_widgets_enabled", false);

			if (transparency) {
				remoteViews.setInt(R.id.root, "setBackgroundColor", Color.TRANSPARENT);
			} else {
				remoteViews.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
			}
		}
	}
	
	
}
