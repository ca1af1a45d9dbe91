/*
 * Draws the one-by-one multi toggle widgets, which show whether SpeedVolumeService,
 * HeadphonesService or neither is running. onUpdate asks ServiceUtils about the running services
 * itself. updateWidgetsWithMode takes a mode number instead, and refreshWidgets turns the running
 * services into that number. In both paths speed volume wins when both services run. Each widget
 * gets the matching skinned icon, the on or off state from WidgetBitmapRenderer, the transparency
 * background and a tap that starts MultiToggleService.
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

public class Widget1x1MultiToggleProvider extends AppWidgetProvider {

	@SuppressWarnings("deprecation")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Read once per pass, before the loop, and applied to every widget after its icon is set.
		boolean transparency = sharedPrefs.getBoolean("pref_skin_transparent_widgets_enabled", false);
		
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_multi_toggle);
			
			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, views);

			int skinType = ThemeHelper.getSkinType(context);
			// Checked in this order, so with both services running the widget shows the speed
			// volume icon in the on state.
			if (ServiceUtils.isServiceRunning(context, SpeedVolumeService.class.getName())) {
				renderer.updateToggleWidget(true);
				views.setImageViewResource(R.id.widget_multi_toggle, ThemeHelper.getSpeedVolumeToggleIcon(skinType));
			} else if (ServiceUtils.isServiceRunning(context, HeadphonesService.class.getName())) {
				renderer.updateToggleWidget(true);
				views.setImageViewResource(R.id.widget_multi_toggle, ThemeHelper.getHeadphonesModeToggleIcon(skinType));
			} else {
				renderer.updateToggleWidget(false);
				views.setImageViewResource(R.id.widget_multi_toggle, ThemeHelper.getToggleNoneSelector(skinType));
			}

			if (Build.VERSION.SDK_INT > 7) {
				if (transparency) {
					// make widget background transparent
					views.setInt(R.id.root, "setBackgroundColor", 0x00000000);
				} else {
					// use the default widget background
					views.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
				}
			}

			Intent intent = new Intent(context, MultiToggleService.class);
			intent.putExtra("source", "1x1 Multi Toggle");
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.widget_multi_toggle, pendingIntent);

			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	public static void updateWidgetsWithMode(Context context, int mode) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1MultiToggleProvider.class));

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean transparency = sharedPrefs.getBoolean("pref_skin_transparent_widgets_enabled", false);

		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_multi_toggle);

			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, views);

			int skinType = ThemeHelper.getSkinType(context);
			if (mode == 1) {
				renderer.updateToggleWidget(true);
				views.setImageViewResource(R.id.widget_multi_toggle, ThemeHelper.getSpeedVolumeToggleIcon(skinType));
			} else if (mode == 0) {
				renderer.updateToggleWidget(true);
				views.setImageViewResource(R.id.widget_multi_toggle, ThemeHelper.getHeadphonesModeToggleIcon(skinType));
			} else {
				renderer.updateToggleWidget(false);
				views.setImageViewResource(R.id.widget_multi_toggle, ThemeHelper.getToggleNoneSelector(skinType));
			}

			if (Build.VERSION.SDK_INT > 7) {
				if (transparency) {
					// make widget background transparent
					views.setInt(R.id.root, "setBackgroundColor", 0x00000000);
				} else {
					// use the default widget background
					views.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
				}
			}

			// This intent carries no source extra. Since extras play no part in PendingIntent
			// matching and no flags are passed, an existing PendingIntent for MultiToggleService
			// is returned as it is.
			Intent intent = new Intent(context, MultiToggleService.class);
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.widget_multi_toggle, pendingIntent);

			// Ends each redraw with the content area shown and the progress area hidden.
			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	@SuppressWarnings("static-access")
	public static void refreshWidgets(Context context) {
		// Maps the running services to a mode: speed volume running gives 1, else headphones
		// running gives 0, else 2. For example, only HeadphonesService running draws mode 0. Both
		// services are queried up front, even when the first answer already decides the mode.
		boolean isSVOn = ServiceUtils.isServiceRunning(context, SpeedVolumeService.class.getName());
		boolean isHMOn = ServiceUtils.isServiceRunning(context, HeadphonesService.class.getName());

		if (isSVOn) {
			updateWidgetsWithMode(context, 1);
		} else if (isHMOn) {
			updateWidgetsWithMode(context, 0);
		} else {
			updateWidgetsWithMode(context, 2);
		}
	}
}
