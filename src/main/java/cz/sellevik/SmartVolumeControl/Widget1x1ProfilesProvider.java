/*
 * Renders the 1x1 profile widget: each instance shows the active profile's name, cut to three
 * capital letters, and opens ChangeProfileActivity when tapped. For every id, onUpdate reads
 * pref_profile_id and pref_profile_name from the default SharedPreferences, applies the skin
 * through applySkinStyle, and pushes new RemoteViews to AppWidgetManager. updateWidgets and
 * refreshWidgets, which do the same work, find all placed instances and call onUpdate on a new
 * provider so the label follows profile changes.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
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

public class Widget1x1ProfilesProvider extends AppWidgetProvider {

	/**
	 * toUpperCase runs with the device's default locale, which is what the suppressed
	 * DefaultLocale lint warning is about. Every instance gets the same label because the
	 * preferences are global.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_profiles);

			applySkinStyle(context, views);
			
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

			int prefProfileId = sharedPref.getInt("pref_profile_id", 1);
			String prefProfileName = sharedPref.getString("pref_profile_name", context.getString(R.string.profile_default_label));
			
			// Profile id 1, which is also the fallback when none is stored, shows the short
			// default label in place of whatever name is stored.
			if (prefProfileId == 1) {
				prefProfileName = context.getString(R.string.profile_default_short_label);
			}
			
			// For example, "Work" becomes "Wor" and then "WOR"; names of three characters or fewer
			// pass unchanged.
			if (prefProfileName.length() > 3) {
				prefProfileName = prefProfileName.substring(0, 3);
			}
			
			views.setCharSequence(R.id.widget_profiles, "setText", prefProfileName.toUpperCase());

			// NEW_TASK with MULTIPLE_TASK starts the activity in a separate task on each tap
			// rather than resuming an earlier one.
			Intent intentProfiles = new Intent(context, ChangeProfileActivity.class);
			intentProfiles.putExtra("source", "1x1 Profiles");
			intentProfiles.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentProfiles.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			views.setOnClickPendingIntent(R.id.widget_profiles, PendingIntent.getActivity(context, 0, intentProfiles, 0));

			// Swaps the progress placeholder for the content. updateAppWidget replaces the whole
			// view set, so this must be repeated on every update.
			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
        	views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
        	
			// Tell the widget manager
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	public static void updateWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisAppWidget = new ComponentName(context.getPackageName(), Widget1x1ProfilesProvider.class.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
		
		Widget1x1ProfilesProvider widget = new Widget1x1ProfilesProvider();
		
		widget.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	public static void refreshWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisAppWidget = new ComponentName(context.getPackageName(), Widget1x1ProfilesProvider.class.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
		
		// Does the same work as updateWidgets: a direct, synchronous onUpdate for every id, which
		// does nothing when no widgets are placed.
		Widget1x1ProfilesProvider widget = new Widget1x1ProfilesProvider();
		
		widget.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	private static void applySkinStyle(Context context, RemoteViews views){
		views.setInt(R.id.widget_profiles, "setBackgroundResource", ThemeHelper.getSpinner1x1Selector(ThemeHelper.getSkinType(context)));
		
		// The root background is chosen only above SDK_INT 7: transparent when
		// pref_skin_transparent_widgets_enabled is set, otherwise the widget_bg drawable.
		if (Build.VERSION.SDK_INT > 7) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            if (sharedPref.getBoolean("pref_skin_transparent_widgets_enabled", false)) {
                views.setInt(R.id.root, "setBackgroundColor", android.graphics.Color.TRANSPARENT);
            } else {
                views.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
            }
        }
		
	}
}
