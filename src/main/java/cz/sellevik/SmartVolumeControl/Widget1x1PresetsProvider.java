/*
 * Renders the 1x1 preset widget: each instance shows the stored preset name, cut to three capital
 * letters, and opens ChangePresetActivity when tapped. onUpdate builds fresh RemoteViews for every
 * id, applies the skin through applySkinStyle, reads the preset id and name from the default
 * SharedPreferences, and pushes the result to AppWidgetManager. updateWidgets and refreshWidgets
 * both find every placed instance of this provider and run that same onUpdate directly on the
 * calling thread, so other code can redraw the widgets after the stored preset changes.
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

public class Widget1x1PresetsProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            // A new RemoteViews is built for each id and sent whole through updateAppWidget, so
            // every property, including the skin, has to be set again on each pass.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_presets);

            applySkinStyle(context, views);

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

            int prefPresetId = sharedPref.getInt("pref_preset_id", 1);
            String prefPresetName = sharedPref.getString("pref_preset_name", context.getString(R.string.preset_default_label));

            // Id 1 is also the fallback when nothing is stored, and it shows the short default
            // label instead of any stored name.
            if (prefPresetId == 1) {
                prefPresetName = context.getString(R.string.preset_default_short_label);
            }

            // Longer names are cut to three characters, e.g. "Evening" becomes "Eve" and then
            // "EVE" after upper-casing; shorter names are kept whole.
            if (prefPresetName.length() > 3) {
                prefPresetName = prefPresetName.substring(0, 3);
            }

            views.setCharSequence(R.id.widget_presets, "setText", prefPresetName.toUpperCase());

            // NEW_TASK together with MULTIPLE_TASK launches the activity in a new task on a tap
            // rather than bringing an earlier task forward.
            Intent intentPresets = new Intent(context, ChangePresetActivity.class);
            intentPresets.putExtra("source", "1x1 Profiles");
            intentPresets.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentPresets.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            views.setOnClickPendingIntent(R.id.widget_presets, PendingIntent.getActivity(context, 0, intentPresets, 0));

            // Hides the progress placeholder and shows the content, now that the label and tap
            // action are in place.
            views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
            views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

            // Tell the widget manager
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }

    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), Widget1x1PresetsProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

        // Calls onUpdate on a throwaway instance rather than sending a broadcast, so the redraw
        // runs synchronously. With no placed widgets the id array is empty and nothing is drawn.
        Widget1x1PresetsProvider widget = new Widget1x1PresetsProvider();

        widget.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Performs exactly the same steps as updateWidgets.
     */
    public static void refreshWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), Widget1x1PresetsProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

        Widget1x1PresetsProvider widget = new Widget1x1PresetsProvider();

        widget.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private static void applySkinStyle(Context context, RemoteViews views){
        views.setInt(R.id.widget_presets, "setBackgroundResource", ThemeHelper.getSpinner1x1Selector(ThemeHelper.getSkinType(context)));

        // The root background is set only when SDK_INT is above 7; otherwise the layout's own
        // background stays. The transparency preference defaults to false, which selects the
        // widget_bg drawable.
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
