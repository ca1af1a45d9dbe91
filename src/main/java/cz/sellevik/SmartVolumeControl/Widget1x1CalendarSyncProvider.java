/*
 * Draws the one-by-one calendar sync widgets. Each gets the skinned sync icon, the shared
 * background choice and a tap that starts CalendarProfilesService with a source extra naming this
 * widget. refreshWidgets reruns onUpdate for every placed id. No state is read, so a redraw
 * changes only skin and transparency.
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

public class Widget1x1CalendarSyncProvider extends AppWidgetProvider {

	@SuppressWarnings("deprecation")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_calendar_sync);
			
			applyIconAndBackground(context, views);

			Intent intent = new Intent(context, CalendarProfilesService.class);
			intent.putExtra("source", "1x1 Calendar sync");
			// All widgets of this kind build the same intent with request code 0 and no flags, so
			// they share one PendingIntent; extras do not count in that matching.
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.widget_calendar_sync, pendingIntent);

			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	/**
	 * Runs onUpdate directly on a new instance over all current ids; with none placed, nothing is
	 * drawn.
	 */
	public static void refreshWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] componentName = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1CalendarSyncProvider.class));
		Widget1x1CalendarSyncProvider cw = new Widget1x1CalendarSyncProvider();
		cw.onUpdate(context, appWidgetManager, componentName);
	}

	@SuppressWarnings("deprecation")
	private static void applyIconAndBackground(final Context context, RemoteViews views) {
		final int skinType = ThemeHelper.getSkinType(context);
		views.setImageViewResource(R.id.widget_calendar_sync, ThemeHelper.getButtonCalendarSyncSelector(skinType));

		// Below API level 8 the background is left as the layout sets it.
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
