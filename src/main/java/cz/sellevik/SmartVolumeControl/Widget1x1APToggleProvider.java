/*
 * Draws the one-by-one hotspot toggle widgets. For each placed widget it builds a fresh
 * RemoteViews, sets the skinned icon and background, draws the on or off state through
 * WidgetBitmapRenderer, wires a tap to ApToggleService and pushes the views to AppWidgetManager.
 * onUpdate and refreshWidgets read the state from ApController, while updateWidgetsState takes it
 * from the caller and skips that query. Every path goes through applyIconAndBackground, so the
 * skin and transparency preferences are read again on each redraw.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import cz.sellevik.SmartVolumeControl.widgets.WidgetBitmapRenderer;
import cz.sellevik.hotspot.ApController;

public class Widget1x1APToggleProvider extends AppWidgetProvider {

	@SuppressWarnings("deprecation")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_ap_toggle);
			
			applyIconAndBackground(context, views);
			
			// A new ApController is made for each widget, so the hotspot state is queried once per
			// id; with three widgets placed it is asked three times.
			ApController c = new ApController(context);
			boolean isApOn = c.isApEnabled();
			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, views);
			renderer.updateToggleWidget(isApOn);
			
			Intent intent = new Intent(context, ApToggleService.class);
			// Every widget gets an identical service intent with request code 0 and no flags, so
			// they all share one PendingIntent and a tap on any of them starts the same
			// ApToggleService.
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.widget_ap_toggle, pendingIntent);

			// Hides the progress area and shows the content area, so each update ends with the
			// widget's content visible.
			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	/**
	 * Redraws every placed widget with the state the caller passes, without asking ApController.
	 * Icon and background follow the chosen skin and transparency settings, as in onUpdate.
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	public static void updateWidgetsState(Context context, boolean isApOn) {
		// report the widget click
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(context).getTracker(ServiceUtils.trackingId).sendEvent("Widget", "1x1 AP toggle", "click", (long) 0);

		// The analytics event above is sent before the ids are read, so it fires even when no
		// widget of this kind is placed.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1APToggleProvider.class));

		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_ap_toggle);
			applyIconAndBackground(context, views);
			
			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, views);
			renderer.updateToggleWidget(isApOn);

			Intent intent = new Intent(context, ApToggleService.class);
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.widget_ap_toggle, pendingIntent);

			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	/**
	 * Calls onUpdate directly on a new instance with every current id, on the caller's thread,
	 * instead of sending an update broadcast.
	 */
	public static void refreshWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] componentName = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1APToggleProvider.class));
		Widget1x1APToggleProvider cw = new Widget1x1APToggleProvider();
		cw.onUpdate(context, appWidgetManager, componentName);
	}

	@SuppressWarnings("deprecation")
	private static void applyIconAndBackground(final Context context, RemoteViews views) {
		final int skinType = ThemeHelper.getSkinType(context);
		views.setImageViewResource(R.id.widget_ap_toggle, ThemeHelper.getHotspotToggleIcon(skinType));
		
		// On API level 7 and below the background is not touched and stays as the layout defines
		// it.
		if (Build.VERSION.SDK_INT > 7) {
			boolean transparency = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_skin_transparent_widgets_enabled", false);
			if (transparency) {
				// make widget background transparent
				views.setInt(R.id.root, "setBackgroundColor", 0x00000000);
			} else {
				// use the default widget background
				views.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
			}
		}
	}
}
