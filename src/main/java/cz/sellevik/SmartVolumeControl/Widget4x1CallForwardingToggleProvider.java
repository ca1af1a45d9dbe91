/*
 * Builds the call-forwarding widget: a toggle that starts CallForwardingToggleService, the
 * forwarding number as text, and buttons that open a number dialog and a contacts dialog. onUpdate
 * reads the number and the on/off state from default shared preferences and styles the views
 * through applyStyle. It then has WidgetBitmapRenderer draw the toggle state and pushes the views
 * for each id. updateAllWidgets and refreshWidgets both collect this provider's ids and call
 * onUpdate on a fresh instance, so preference changes reach the widgets when one of them runs.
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
import cz.sellevik.SmartVolumeControl.widgets.WidgetCallForwardingContactsDialogActivity;
import cz.sellevik.SmartVolumeControl.widgets.WidgetCallForwardingNumberDialogActivity;

public class Widget4x1CallForwardingToggleProvider extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String forwardingNumber = prefs.getString("pref_call_forwarding_number", null);
		// A missing number becomes an empty string, so the text view shows nothing instead of
		// receiving null.
		if (forwardingNumber == null)
			forwardingNumber = "";
		for (int i=0; i<appWidgetIds.length; i++) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_call_forwarding_toggle);
			
			applyStyle(context, remoteViews);
			
			// Read inside the loop, but every id gets the same value from the same preferences.
			boolean callForwardingOn = prefs.getBoolean("pref_call_forwarding_on", false);
			WidgetBitmapRenderer renderer = new WidgetBitmapRenderer(context, remoteViews);
			renderer.updateToggleWidget(callForwardingOn);
			
			Intent toggleIntent = new Intent(context, CallForwardingToggleService.class);
			toggleIntent.putExtra("source", "4x1 CallForwadingToggle");
			// No per-widget data URI is set, so all instances share one PendingIntent for the
			// toggle service, as they do for the two dialogs below.
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, toggleIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_call_forwarding_toggle, pendingIntent);
			
			remoteViews.setCharSequence(R.id.widget_call_forwarding_number, "setText", forwardingNumber);
			
			Intent changeNumberIntent = new Intent(context, WidgetCallForwardingNumberDialogActivity.class);
			changeNumberIntent.putExtra("source", "4x1 CallForwadingToggle");
			// NEW_TASK together with MULTIPLE_TASK launches the dialog in a new task on each tap
			// instead of bringing an existing one forward.
			changeNumberIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			changeNumberIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			PendingIntent callForwadingNumberDialogPendingIntent = PendingIntent.getActivity(context, 0, changeNumberIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_call_forwarding_number_bg, callForwadingNumberDialogPendingIntent);
			
			Intent callForwadingContactDialogIntent = new Intent(context, WidgetCallForwardingContactsDialogActivity.class);
			callForwadingContactDialogIntent.putExtra("source", "4x1 CallForwadingToggle");
			callForwadingContactDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			callForwadingContactDialogIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			PendingIntent callForwadingContactDialogPendingIntent = PendingIntent.getActivity(context, 0, callForwadingContactDialogIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_call_forwarding_contacts, callForwadingContactDialogPendingIntent);
			// Swaps the progress view for the content after all views and tap targets are set.
			remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
			remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
			
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}
	}
	
	public static void updateAllWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    ComponentName thisWidget = new ComponentName(context, Widget4x1CallForwardingToggleProvider.class);
	    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    Widget4x1CallForwardingToggleProvider widgetProvider = new Widget4x1CallForwardingToggleProvider();
	    widgetProvider.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Same steps as updateAllWidgets.
	 */
	public static void refreshWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    ComponentName thisWidget = new ComponentName(context, Widget4x1CallForwardingToggleProvider.class);
	    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    Widget4x1CallForwardingToggleProvider widgetProvider = new Widget4x1CallForwardingToggleProvider();
	    widgetProvider.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Picks the number-field background and the toggle icon for the current skin type from
	 * ThemeHelper. From API level 8 on, it also sets the root to fully transparent or to
	 * widget_bg, according to the transparency preference.
	 */
	private static void applyStyle(Context context, RemoteViews remoteViews) {
		int currentStyle = ThemeHelper.getSkinType(context);
		remoteViews.setInt(R.id.widget_call_forwarding_number_bg, "setBackgroundResource", ThemeHelper.getEditTextBackground(currentStyle));
		remoteViews.setImageViewResource(R.id.widget_call_forwarding_toggle, ThemeHelper.getCallForwardingToggleIcon(currentStyle));
		if (Build.VERSION.SDK_INT > 7) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean isTransparentWidgets = prefs.getBoolean("pref_skin_transparent_widgets_enabled", false);
			if (isTransparentWidgets)
				remoteViews.setInt(R.id.root, "setBackgroundColor", 0x00000000);
			else
				remoteViews.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
		}
	}
}
