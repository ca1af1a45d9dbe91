/*
 * Draws the one-by-one last-to-blacklist widgets, which hold only a skinned button. A tap opens
 * WidgetLastToBlacklistDialogActivity in a new task with a source extra. refreshWidgets reruns
 * onUpdate over every placed id, and applyIconAndBackground applies the skin icon and the
 * transparency choice on each pass.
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

import cz.sellevik.SmartVolumeControl.widgets.WidgetLastToBlacklistDialogActivity;

public class Widget1x1LastToBlacklistProvider extends AppWidgetProvider {

	@SuppressWarnings("deprecation")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_last_to_blacklist);
			
			applyIconAndBackground(context, views);

			Intent dialogIntent = new Intent(context, WidgetLastToBlacklistDialogActivity.class);
			dialogIntent.putExtra("source", "1x1 Last to blacklist");

			// intent is the same object as dialogIntent, so the flag below is set on the intent
			// that already carries the source extra.
			Intent intent = dialogIntent;
			// The dialog is launched from the home screen, outside any of the app's tasks, so it
			// is given its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with
			// this intent's "source" extra.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widget_last_to_blacklist, pendingIntent);

			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	/**
	 * Sends no broadcast; it calls onUpdate on a new instance, so the work runs on the caller's
	 * thread.
	 */
	public static void refreshWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] componentName = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1LastToBlacklistProvider.class));
		Widget1x1LastToBlacklistProvider cw = new Widget1x1LastToBlacklistProvider();
		cw.onUpdate(context, appWidgetManager, componentName);
	}

	@SuppressWarnings("deprecation")
	private static void applyIconAndBackground(final Context context, RemoteViews views) {
		final int skinType = ThemeHelper.getSkinType(context);
		views.setImageViewResource(R.id.widget_last_to_blacklist, ThemeHelper.getButtonLastToBlacklistSelector(skinType));
		
		// Only API level 8 and up get a background set; older levels keep the layout default.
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
