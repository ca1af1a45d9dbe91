/*
 * Draws the one-by-one overview widgets, each a single skinned button that opens OverviewActivity
 * with started_from_widget set and a source extra. refreshWidgets reruns onUpdate for every placed
 * id, and applyIconAndBackground supplies the icon and the transparency background on each pass.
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

public class Widget1x1OverviewProvider extends AppWidgetProvider {

	@SuppressWarnings("deprecation")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_overview);
			
			applyIconAndBackground(context, views);
			
			Intent widgetIntent = new Intent(context, OverviewActivity.class);
			widgetIntent.putExtra("source", "1x1 Overview");
			widgetIntent.putExtra("started_from_widget", true);
			// Every widget shares this PendingIntent, since all the intents are identical and
			// request code 0 with no flags matches an existing one.
			PendingIntent widgetPendingIntent = PendingIntent.getActivity(context, 0, widgetIntent, 0);
			views.setOnClickPendingIntent(R.id.widget_overview, widgetPendingIntent);

			// Leaves the widget showing its content rather than the progress view after every
			// update.
			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	/**
	 * Calls onUpdate on a fresh instance, on the caller's thread, with all current ids; when none
	 * are placed, nothing happens.
	 */
	public static void refreshWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] componentName = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1OverviewProvider.class));
		Widget1x1OverviewProvider cw = new Widget1x1OverviewProvider();
		cw.onUpdate(context, appWidgetManager, componentName);
	}

	@SuppressWarnings("deprecation")
	private static void applyIconAndBackground(final Context context, RemoteViews views) {
		final int skinType = ThemeHelper.getSkinType(context);
		views.setImageViewResource(R.id.widget_overview, ThemeHelper.getButtonOverviewSelector(skinType));
		
		// At API level 7 and below the layout's own background stays.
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
