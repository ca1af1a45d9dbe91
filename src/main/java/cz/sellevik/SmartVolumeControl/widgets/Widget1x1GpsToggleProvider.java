/*
 * Renders every placed 1x1 GPS toggle widget and makes a tap start GPSToggleService. onUpdate, run
 * by the widget host or by refreshAll, asks LocationManager whether the GPS provider is enabled.
 * updateAllWithState instead draws a state passed by the caller, after first sending an analytics
 * click event. Both paths build a fresh RemoteViews for each widget id and apply the skin icon and
 * background through applyCommonStyle. They then draw the on/off background with
 * WidgetBitmapRenderer, attach the service PendingIntent and switch from the progress view to the
 * content view.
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
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.GPSToggleService;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ServiceUtils;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

public class Widget1x1GpsToggleProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		for (int i = 0; i < appWidgetIds.length; i++) {

			final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					  R.layout.widget_1x1_gps_toggle);
			applyCommonStyle(context, remoteViews);
			// The state comes from the system location provider, not from a preference, so the
			// widget shows the real GPS setting at update time. It is queried again for each
			// widget id inside the loop.
			final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		    final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			WidgetBitmapRenderer r = new WidgetBitmapRenderer(context, remoteViews);
			r.drawToggleBackground(gpsEnabled, R.id.widget_toggle_gps_bg);
			Intent i2 = new Intent(context, GPSToggleService.class);
			// The source extra labels the tap as coming from this widget for whatever
			// GPSToggleService does with it.
			i2.putExtra("source", "1x1 GPS toggle");
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, i2, 0);
	        remoteViews.setOnClickPendingIntent(R.id.widget_gps_toggle, pendingIntent);
	        remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
	        remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			// updateAppWidget replaces the whole view, which is why every attribute above is set
			// again on each pass instead of only the toggle background.
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}
	}
	
	/**
	 * Sends one analytics click event per call, whatever the number of placed widgets, and sends
	 * it even when the id array is empty. It then draws the given state on every instance rather
	 * than querying LocationManager.
	 */
	public static void updateAllWithState(Context context, boolean enabled) {
        GoogleAnalytics.getInstance(context).getTracker(ServiceUtils.trackingId).sendEvent( "Widget", "1x1 GPS toggle", "click", 0l );
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final ComponentName cn = new ComponentName(context, Widget1x1GpsToggleProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		for (int i = 0; i < appWidgetIds.length; i++) {
			final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					  R.layout.widget_1x1_gps_toggle);
			applyCommonStyle(context, remoteViews);
			WidgetBitmapRenderer r = new WidgetBitmapRenderer(context, remoteViews);
			r.drawToggleBackground(enabled, R.id.widget_toggle_gps_bg);
			Intent i2 = new Intent(context, GPSToggleService.class);
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, i2, 0);
	        remoteViews.setOnClickPendingIntent(R.id.widget_gps_toggle, pendingIntent);
	        remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
	        remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}	
	}
	
	/**
	 * Builds a throwaway provider and runs its onUpdate for all placed ids, so the displayed state
	 * is re-read from LocationManager.
	 */
	public static void refreshAll(Context context) {
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final ComponentName cn = new ComponentName(context, Widget1x1GpsToggleProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		final Widget1x1GpsToggleProvider client = new Widget1x1GpsToggleProvider();
		client.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Sets the skin-specific GPS icon. On API level 8 and above the root is made transparent when
	 * the transparent-widgets preference is true (default false), otherwise it gets the widget_bg
	 * drawable. Older levels keep the layout background.
	 */
	private static void applyCommonStyle(Context context, RemoteViews remoteViews) {
		remoteViews.setImageViewResource(R.id.widget_gps_toggle, ThemeHelper.getGpsToggleIcon(ThemeHelper.getSkinType(context)));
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
