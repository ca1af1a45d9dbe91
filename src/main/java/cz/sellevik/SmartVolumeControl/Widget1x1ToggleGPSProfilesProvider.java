/*
 * Renders the 1x1 GPS profiles toggle: each instance draws an on or off state and starts
 * GPSProfilesToggleService when tapped. onUpdate gets the state by asking ServiceUtils whether
 * GPSProfilesService is running, while setToggleState takes the state from its caller, so the
 * widget can show a state before the service has actually started or stopped. Both paths apply the
 * skin, give the state to WidgetBitmapRenderer together with the same RemoteViews, set the tap
 * action, and send the views to AppWidgetManager. updateWidgets runs onUpdate for every placed
 * instance.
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

public class Widget1x1ToggleGPSProfilesProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_toggle_gps_profiles);
			
			applySkinStyle(context, views);
			
			// The state comes from whether the service is currently running, checked again for
			// each widget id.
			boolean enabled = ServiceUtils.isServiceRunning(context, GPSProfilesService.class.getName());
			
			// The renderer is given this pass's views, so the toggle drawing is added before
			// updateAppWidget sends them.
			WidgetBitmapRenderer brender = new WidgetBitmapRenderer(context, views);
			brender.updateToggleWidget(enabled);
			
			// A tap starts a service rather than an activity, so no task flags are set; the source
			// extra names this widget as the origin.
			Intent intentService = new Intent(context, GPSProfilesToggleService.class);
			intentService.putExtra("source", "1x1 GPS toggle");
			views.setOnClickPendingIntent(R.id.widget_gps_profiles_toggle, PendingIntent.getService(context, 0, intentService, 0));

			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
        	views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
        	
			// Tell the widget manager
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}
	
	/**
	 * Redraws all instances with a state supplied by the caller instead of checking the running
	 * service; the skin, toggle image, click handler and placeholder swap are set here.
	 */
	public static void setToggleState(Context context, boolean enabled) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), Widget1x1ToggleGPSProfilesProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_toggle_gps_profiles);
            // The skin is reapplied because each call builds new RemoteViews that fully replace
            // the previous ones.
            applySkinStyle(context, views);
            
            WidgetBitmapRenderer brender = new WidgetBitmapRenderer(context, views);
        	brender.updateToggleWidget(enabled);
            
            // Unlike in onUpdate, this intent carries no source extra.
            Intent serviceIntent = new Intent(context, GPSProfilesToggleService.class);
            views.setOnClickPendingIntent(R.id.widget_gps_profiles_toggle, PendingIntent.getService(context, 0, serviceIntent, 0));

            views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
        	views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
        	
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }
	
	public static void updateWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisAppWidget = new ComponentName(context.getPackageName(), Widget1x1ToggleGPSProfilesProvider.class.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
		
		// A direct onUpdate call on a new instance, run on the caller's thread; it checks the
		// service again rather than taking a passed-in state.
		Widget1x1ToggleGPSProfilesProvider widget = new Widget1x1ToggleGPSProfilesProvider();
		
		widget.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	private static void applySkinStyle(Context context, RemoteViews views){
		// The toggle image comes from the skin's GPS profiles selector. The root background below
		// changes only above SDK_INT 7 and is transparent or widget_bg depending on the
		// preference.
		views.setImageViewResource(R.id.widget_gps_profiles_toggle, ThemeHelper.getToggleGpsProfilesSelector(ThemeHelper.getSkinType(context)));
		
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
