/*
 * Renders the 2x1 widget with a brightness button and a ringer volume button. onUpdate reads the
 * transparency preference once, then for every id shows either the automatic brightness state or
 * the current manual level and draws the ringer stream volume through WidgetBitmapRenderer. It
 * attaches taps that open the brightness and volume dialog activities, with the widget id encoded
 * in the intent data. After each push it starts SystemSettingsChangeObserverService. updateWidgets
 * and refreshWidgets redraw all placed instances, and onDeleted removes the stored position of
 * each deleted instance.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import cz.sellevik.SmartVolumeControl.widgets.WidgetBitmapRenderer;
import cz.sellevik.SmartVolumeControl.widgets.WidgetBrightnessDialogActivity;
import cz.sellevik.SmartVolumeControl.widgets.WidgetVolumeDialogActivity;

public class Widget2x1BrightnessVolumesProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Read once before the loop, since the value is the same for every instance.
        boolean transparentWidgets = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_skin_transparent_widgets_enabled", false);

        for (int i = 0; i < appWidgetIds.length; i++) {
            // A full new view set per id; because updateAppWidget replaces the old one, the
            // background, both icons and both taps are set again each time.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_2x1_brightness_volumes);

            WidgetBitmapRenderer brender = new WidgetBitmapRenderer(context, views);

            if (Build.VERSION.SDK_INT > 7) {
                if (transparentWidgets) {
                    views.setInt(R.id.root, "setBackgroundColor", android.graphics.Color.TRANSPARENT);
                } else {
                    views.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
                }
            }

            // Show the auto or manual brightness state
            if (BrightnessUtils.hasLightSensor(context) && BrightnessUtils.isAutoBrightness(context)) {
                // The auto state needs both a light sensor and auto brightness turned on. The
                // renderer then gets the fixed value 255 with the auto flag instead of the current
                // level.
                views.setImageViewResource(R.id.brightness, R.drawable.ic_volume_auto_brightness_selector);
                brender.updateBrightnessWidget(255, true);
            } else {
                // Reached otherwise, including when auto mode is on but there is no light sensor;
                // the manual icon and the current brightness from BrightnessUtils are drawn.
                views.setImageViewResource(R.id.brightness, R.drawable.ic_volume_brightness_selector);
                brender.updateBrightnessWidget(BrightnessUtils.getBrightness(context), false);
            }

            Intent intentBrightness = new Intent(context, WidgetBrightnessDialogActivity.class);
            intentBrightness.putExtra("source", "2x1 BrightnessVolumes");
            // For example, widget id 12 gives "brightness:12". The per-widget data carries the id
            // and keeps the PendingIntents of different instances apart.
            intentBrightness.setData(Uri.parse("brightness:" + appWidgetIds[i]));
            views.setOnClickPendingIntent(R.id.brightness, PendingIntent.getActivity(context, 0, intentBrightness, 0));

            // Get the volume and set the correct volume icon
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Only the ringer stream is drawn, with its current level read directly from
            // AudioManager.
            brender.updateVolumeWidget(
                    AudioManager.STREAM_RING,
                    audioManager.getStreamVolume(AudioManager.STREAM_RING),
                    audioManager);

            // Create an intent to call the volume widget dialog
            Intent intentVolumes = new Intent(context, WidgetVolumeDialogActivity.class);
            intentVolumes.putExtra("source", "2x1 BrightnessVolumes");
            // The data is "vol_stream_type:", the widget id, a slash and the STREAM_RING value,
            // e.g. id 12 gives "vol_stream_type:12/" followed by that constant, so one string
            // names both the widget and the stream.
            intentVolumes.setData(Uri.parse("vol_stream_type:" + appWidgetIds[i] + "/" + AudioManager.STREAM_RING));
            views.setOnClickPendingIntent(R.id.volume_ringer, PendingIntent.getActivity(context, 0, intentVolumes, 0));

            views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
            views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);

            appWidgetManager.updateAppWidget(appWidgetIds[i], views);

            // Runs after each instance is pushed, so once per id; with no placed widgets this
            // method does not start it.
            context.startService(new Intent(context, SystemSettingsChangeObserverService.class));
        }
    }

    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), Widget2x1BrightnessVolumesProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

        Widget2x1BrightnessVolumesProvider widget = new Widget2x1BrightnessVolumesProvider();

        widget.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public static void refreshWidgets(Context context) {
        // Simply delegates to updateWidgets, which runs onUpdate synchronously for every placed
        // id.
        updateWidgets(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Each deleted id's stored position is removed separately, and a SQLiteException is
        // ignored so the remaining ids are still processed.
        for (int i = 0; i < appWidgetIds.length; i++) {
            try {
                DatabaseHelper.deleteWidgetPosition(context, appWidgetIds[i]);
            } catch (SQLiteException ex) {
            }
        }
    }

}
