package cz.sellevik.SmartVolumeControl;

import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * A fix of the host, registered for every run in robolectric.properties: Robolectric 4.18.1's
 * AppWidgetManager shadow has no partiallyUpdateAppWidget. Its updateAppWidget already applies a
 * RemoteViews of the same layout onto the placed view, which is what a partial update does.
 */
@Implements(android.appwidget.AppWidgetManager.class)
public class PartialWidgetUpdates extends ShadowAppWidgetManager {
	@Implementation protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) { updateAppWidget(appWidgetId, views); }
}
