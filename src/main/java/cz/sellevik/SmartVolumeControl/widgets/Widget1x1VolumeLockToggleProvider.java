/*
 * Renders every placed 1x1 volume-lock toggle widget and makes a tap start
 * VolumeLockToggleService. onUpdate reads the lock state from the volume_lock preference and is
 * run by the widget host or through refreshAll. updateAllWithState first sends an analytics click
 * event and then draws a state the caller supplies. Each path builds a fresh RemoteViews per
 * widget id and styles it with applyCommonStyle. It then draws the on/off background through
 * WidgetBitmapRenderer, binds the service PendingIntent and switches from the progress view to the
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
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ServiceUtils;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.VolumeLockToggleService;

public class Widget1x1VolumeLockToggleProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to false, so the lock is shown as off until the preference is written. It is
		// read once and shared by every widget id in this call.
		final boolean enabled =  sp.getBoolean("volume_lock", false);

		for (int i = 0; i < appWidgetIds.length; i++) {

			// updateAppWidget replaces the full view, so each id gets a new RemoteViews with every
			// attribute set again.
			final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					  R.layout.widget_1x1_volume_lock_toggle);
			applyCommonStyle(context, remoteViews);
			final WidgetBitmapRenderer r = new WidgetBitmapRenderer(context, remoteViews);
			r.drawToggleBackground(enabled, R.id.widget_Lock_toggle_bg);
			final Intent i2 = new Intent(context, VolumeLockToggleService.class);
			// No extras are set on this intent, and request code 0 with flags 0 means every
			// instance starts the service the same way.
			final PendingIntent pendingIntent = PendingIntent.getService(context, 0, i2, 0);
	        remoteViews.setOnClickPendingIntent(R.id.widget_volume_lock_toggle, pendingIntent);
	        // Hides the progress layout and shows the content layout, taking the widget out of its
	        // loading state.
	        remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
	        remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}
	}
	
	/**
	 * One analytics click event is sent per call, before the loop and even with no widgets placed.
	 * Every instance is then drawn with the passed-in value instead of the preference.
	 */
	public static void updateAllWithState(Context context, boolean enabled) {
        GoogleAnalytics.getInstance(context).getTracker(ServiceUtils.trackingId).sendEvent( "Widget", "1x1 Lock Volume toggle", "click", 0l );
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final ComponentName cn = new ComponentName(context, Widget1x1VolumeLockToggleProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		for (int i = 0; i < appWidgetIds.length; i++) {
			final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					  R.layout.widget_1x1_volume_lock_toggle);
			applyCommonStyle(context, remoteViews);
			WidgetBitmapRenderer r = new WidgetBitmapRenderer(context, remoteViews);
			r.drawToggleBackground(enabled, R.id.widget_Lock_toggle_bg);
			final Intent i2 = new Intent(context, VolumeLockToggleService.class);
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, i2, 0);
	        remoteViews.setOnClickPendingIntent(R.id.widget_volume_lock_toggle, pendingIntent);
	        remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
	        remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}	
	}
	
	/**
	 * Calls onUpdate on a new provider instance for all placed ids, so the lock state is re-read
	 * from the volume_lock preference.
	 */
	public static void refreshAll(Context context) {
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final ComponentName cn = new ComponentName(context, Widget1x1VolumeLockToggleProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		final Widget1x1VolumeLockToggleProvider client = new Widget1x1VolumeLockToggleProvider();
		client.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Sets the skin's lock icon. On API level 8 and above the root is transparent when
	 * pref_skin_transparent_widgets_enabled is true (default false), otherwise widget_bg; lower
	 * levels keep the layout default.
	 */
	private static void applyCommonStyle(Context context, RemoteViews remoteViews) {
		remoteViews.setImageViewResource(R.id.widget_volume_lock_toggle, ThemeHelper.getLockToggleIcon(ThemeHelper.getSkinType(context)));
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
