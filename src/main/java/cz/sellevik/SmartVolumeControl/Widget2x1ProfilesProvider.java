/*
 * Draws the 2x1 profile widget. On each update every placed instance gets a freshly built, themed
 * view that shows the saved profile name in capitals, and a tap opens ChangeProfileActivity.
 * refresh and refreshAll both fetch this provider's instance ids and feed them to onUpdate on a
 * new provider object. Nothing is cached between updates: skin, transparency and name are read
 * again every time.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.google.analytics.tracking.android.GoogleAnalytics;

public class Widget2x1ProfilesProvider extends AppWidgetProvider {
	
	@SuppressWarnings("deprecation")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		// One analytics event per onUpdate call, sent before the loop, so an empty id array or a
		// refresh still produces one.
		GoogleAnalytics.getInstance(context).getTracker(ServiceUtils.trackingId).sendEvent(
				"Widget",     		// Event category
				"2x1 Profiles",      // Event action
				"click",  			// Event label
				0L);     			// Event value
		
		final int N = appWidgetIds.length;
		
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];
			
			RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_2x1_profiles);
			applyTheme(context, views);
			
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			// Falls back to the profile_default_label string only when pref_profile_name has never
			// been stored. The text is upper-cased in the default locale.
			views.setCharSequence(
					R.id.widget_profiles, 
					"setText", 
					sharedPref.getString("pref_profile_name", context.getString(R.string.profile_default_label)).toUpperCase()
			);
			
			Intent defaultIntent = new Intent(context, ChangeProfileActivity.class);
			defaultIntent.putExtra("source", "2x1 Profiles");
			// NEW_TASK lets the PendingIntent start an activity from the launcher's context.
			// MULTIPLE_TASK allows another task even if one is already open.
			defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			defaultIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			PendingIntent defaultPendingIntent = PendingIntent.getActivity(context, 0, defaultIntent, 0);
			views.setOnClickPendingIntent(R.id.widget_profiles, defaultPendingIntent);
			
			views.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			views.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			// Sends the complete view for this instance id. An earlier update leaves nothing
			// behind, which is why every setting is applied in each pass.
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	public static void refresh(Context context) {
		final AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
		final ComponentName cn=new ComponentName(context, Widget2x1ProfilesProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
		Widget2x1ProfilesProvider uw = new Widget2x1ProfilesProvider();
		uw.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	public static void refreshAll(Context context) {
		final AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget2x1ProfilesProvider.class));
		Widget2x1ProfilesProvider uw = new Widget2x1ProfilesProvider();
		uw.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * The tap target gets the spinner selector for the current skin. The root background is
	 * changed only on SDK level 8 and above: transparent if pref_skin_transparent_widgets_enabled
	 * is true, else widget_bg.
	 */
	private static void applyTheme(Context context, RemoteViews views) {
		int skinType = ThemeHelper.getSkinType(context);
		
		views.setInt(R.id.widget_profiles, "setBackgroundResource", ThemeHelper.getSpinner2x1Selector(skinType));
		
		if (Build.VERSION.SDK_INT > 7) {
			final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			final boolean transparent = sharedPref.getBoolean("pref_skin_transparent_widgets_enabled", false);
			if (transparent) {
				views.setInt(R.id.root, "setBackgroundColor", Color.TRANSPARENT);
			} else {
				views.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
			}
		}
	}
	
}
