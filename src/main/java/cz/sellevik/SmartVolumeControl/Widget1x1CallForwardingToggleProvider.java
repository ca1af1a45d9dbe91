/*
 * Draws the one-by-one call forwarding toggle widgets. For each placed widget it applies the
 * skinned icon and background, draws the on or off state and wires a tap to
 * CallForwardingToggleService with a source extra. The state comes only from the
 * pref_call_forwarding_on preference, which defaults to off, so the widget shows what that flag
 * holds rather than asking the phone. refreshWidgets and requestRefresh do the same thing: they
 * run onUpdate over every placed id.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import cz.sellevik.SmartVolumeControl.widgets.WidgetBitmapRenderer;

public class Widget1x1CallForwardingToggleProvider extends AppWidgetProvider {

	@SuppressWarnings("deprecation")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_call_forwarding_toggle);
			
			applyIconAndBackground(context, views);
			
			// The preference is read again for each widget inside the loop. A missing key draws
			// every widget as off.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			boolean isCallForwardingOn = sharedPreferences.getBoolean("pref_call_forwarding_on", false);

			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, views);
			renderer.updateToggleWidget(isCallForwardingOn);
			
			Intent intent = new Intent(context, CallForwardingToggleService.class);
			intent.putExtra("source", "1x1 Call Forwarding toggle");
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.widget_call_forwarding_toggle, pendingIntent);

			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			// Switches from the progress view to the content view, so the redrawn widget is
			// visible.
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	public static void refreshWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] componentName = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1CallForwardingToggleProvider.class));
		Widget1x1CallForwardingToggleProvider cw = new Widget1x1CallForwardingToggleProvider();
		cw.onUpdate(context, appWidgetManager, componentName);
	}

	
	/**
	 * Same body as refreshWidgets: a direct onUpdate on a new instance with all current ids, on
	 * the caller's thread.
	 */
	public static void requestRefresh(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] componentName = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1CallForwardingToggleProvider.class));
		Widget1x1CallForwardingToggleProvider cw = new Widget1x1CallForwardingToggleProvider();
		cw.onUpdate(context, appWidgetManager, componentName);
	}

	@SuppressWarnings("deprecation")
	private static void applyIconAndBackground(final Context context, RemoteViews views) {
		final int skinType = ThemeHelper.getSkinType(context);
		views.setImageViewResource(R.id.widget_call_forwarding_toggle, ThemeHelper.getCallForwardingToggleIcon(skinType));
		
		// API level 7 and below keep the layout's own background.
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
