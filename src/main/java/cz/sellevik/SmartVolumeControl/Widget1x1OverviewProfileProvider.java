/*
 * Draws the one-by-one overview widgets that show a profile title and a second line for a timer or
 * location, and open OverviewActivity on tap. onUpdate takes the title from the pref_profile_name
 * preference and leaves the second line unset. updateWidgetsWithProfile takes the title from its
 * caller and fills the second line from the extra object. refreshWidgets reruns onUpdate for all
 * placed ids, and both paths use applyIconAndBackground for skin and transparency.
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

public class Widget1x1OverviewProfileProvider extends AppWidgetProvider {

	@SuppressWarnings("deprecation")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_overview_profile);
			
			applyIconAndBackground(context, views);
			
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			// When pref_profile_name is absent, the profile_default_label string is shown.
			String title = sharedPreferences.getString("pref_profile_name", context.getString(R.string.profile_default_label));

			views.setCharSequence(R.id.widget_profiles, "setText", title);

			Intent widgetIntent = new Intent(context, OverviewActivity.class);
			widgetIntent.putExtra("source", "1x1 Overview profile");
			widgetIntent.putExtra("started_from_widget", true);
			PendingIntent widgetPendingIntent = PendingIntent.getActivity(context, 0, widgetIntent, 0);
			views.setOnClickPendingIntent(R.id.widget_overview, widgetPendingIntent);

			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	@SuppressWarnings("deprecation")
	public static void updateWidgetsWithProfile(Context context, String title, Object extra) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1OverviewProfileProvider.class));

		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_overview_profile);
			
			applyIconAndBackground(context, views);
			
			views.setCharSequence(R.id.widget_profiles, "setText", title);

			if (extra != null) {
				if (extra instanceof Timer) {
					Timer timer = (Timer) extra;
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					// pref_time_format 1 selects the 12-hour form; 0, which is the default, and
					// any other value use the 24-hour form.
					int timeFormat = prefs.getInt("pref_time_format", 0);
					StringBuilder timerText = new StringBuilder();
					if (timeFormat == 1) {
						// Example: hour 14, minute 5 gives the first entry of to12HourClock(14),
						// then ":05 " and the PM label, because 14 is above 11.
						timerText.append(ServiceUtils.to12HourClock(timer.hour)[0]);
						timerText.append(":");
						if (timer.minute < 10) {
							timerText.append("0");
						}
						timerText.append(timer.minute);
						timerText.append(" ");
						if (timer.hour > 11) {
							timerText.append(context.getString(R.string.pref_profiles_timer_pm_label));
						} else {
							timerText.append(context.getString(R.string.pref_profiles_timer_am_label));
						}
					} else {
						// The hour is not padded, so hour 9, minute 30 gives "9:30", while a
						// minute of 5 is padded to "05".
						timerText.append(timer.hour);
						timerText.append(":");
						if (timer.minute < 10) {
							timerText.append("0");
						}
						timerText.append(timer.minute);
					}

					views.setCharSequence(R.id.widget_timer_location, "setText", timerText.toString());
				} else if (extra instanceof ProfileLocation) {
					views.setCharSequence(R.id.widget_timer_location, "setText", ((ProfileLocation)extra).name);
				} else {
					views.setCharSequence(R.id.widget_timer_location, "setText", "");
				}
			} else {
				views.setCharSequence(R.id.widget_timer_location, "setText", "");
			}

			Intent widgetIntent = new Intent(context, OverviewActivity.class);
			// No source extra is added here. With request code 0 and no flags, this resolves to
			// the same PendingIntent as onUpdate's when one exists, because extras are not
			// compared.
			widgetIntent.putExtra("started_from_widget", true);
			PendingIntent widgetPendingIntent = PendingIntent.getActivity(context, 0, widgetIntent, 0);
			views.setOnClickPendingIntent(R.id.widget_overview, widgetPendingIntent);

			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	/**
	 * Goes through onUpdate, so the title goes back to the stored preference and the timer or
	 * location line is not rewritten.
	 */
	public static void refreshWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] componentName = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget1x1OverviewProfileProvider.class));
		Widget1x1OverviewProfileProvider cw = new Widget1x1OverviewProfileProvider();
		cw.onUpdate(context, appWidgetManager, componentName);
	}

	@SuppressWarnings("deprecation")
	private static void applyIconAndBackground(final Context context, RemoteViews views) {
		final int skinType = ThemeHelper.getSkinType(context);
		views.setImageViewResource(R.id.widget_overview, ThemeHelper.getButtonOverviewSelector(skinType));
		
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
