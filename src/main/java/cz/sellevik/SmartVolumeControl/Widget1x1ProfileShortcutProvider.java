/*
 * Renders the 1x1 profile shortcut widget, where each placed instance is tied to one profile
 * stored in the database under its widget id. onUpdate loads that profile with
 * DatabaseHelper.getWidgetConf, shows its label, and makes a tap open ChangeProfileActivity with
 * the profile's order in the intent data. If the database read fails, an error label is shown
 * instead. onDeleted removes the stored configuration of deleted instances, and updateWidgets
 * redraws every placed instance by calling onUpdate directly.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

public class Widget1x1ProfileShortcutProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_profile_shortcut);

			applySkinStyle(context, views);

            try {
                ProfileRecord profile = DatabaseHelper.getWidgetConf(context, appWidgetIds[i]);

                // trim name wrapping
                if (profile.label.startsWith("- ") && profile.label.endsWith(" -")) {
                    // Strips the two-character wrappers from both ends, e.g. "- Home -" becomes
                    // "Home"; a label that lacks either wrapper is shown as stored.
                    profile.label = profile.label.substring(2, profile.label.length() - 2);
                }

				views.setCharSequence(R.id.widget_profile_shortcut, "setText", profile.label);

                Intent intentProfileShortcut = new Intent(context, ChangeProfileActivity.class);
                intentProfileShortcut.putExtra("source", "1x1 Profiles shortcut");
                // The data carries the profile order to ChangeProfileActivity. Because intent data
                // takes part in PendingIntent matching, it also keeps shortcuts to different
                // profiles from sharing one PendingIntent.
                intentProfileShortcut.setData(Uri.parse("widgetProfileId:" + profile.order));
                intentProfileShortcut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentProfileShortcut.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                views.setOnClickPendingIntent(R.id.widget_profile_shortcut, PendingIntent.getActivity(context, 0, intentProfileShortcut, 0));

            } catch (SQLiteException ex) {
                // On a database error only the error text is set and no tap action is attached.
                // The placeholder swap below still runs, so the message becomes visible.
                views.setCharSequence(R.id.widget_profile_shortcut, "setText", context.getString(R.string.widget_error_loading_label));
            }

            views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
            views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

            // Tell the widget manager
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Each id is deleted on its own, and a failed delete is ignored, so one error does not
		// stop the remaining ids from being cleared.
		for (int i = 0; i < appWidgetIds.length; i++) {
            try {
                DatabaseHelper.deleteWidgetConf(context, appWidgetIds[i]);
            } catch (SQLiteException ex) {}
		}
	}

	public static void updateWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), Widget1x1ProfileShortcutProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

		// Runs the redraw synchronously on the caller's thread through a fresh instance; with no
		// placed widgets nothing happens.
		Widget1x1ProfileShortcutProvider widget = new Widget1x1ProfileShortcutProvider();
		widget.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	private static void applySkinStyle(Context context, RemoteViews views){
        // Uses the skin's button background selector, where the profiles and presets widgets use
        // the spinner selector.
        views.setInt(R.id.widget_profile_shortcut, "setBackgroundResource", ThemeHelper.getButtonBgSelector(ThemeHelper.getSkinType(context)));

        // The root background is chosen only above SDK_INT 7: transparent when the preference is
        // set, widget_bg otherwise, and the preference defaults to false.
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
