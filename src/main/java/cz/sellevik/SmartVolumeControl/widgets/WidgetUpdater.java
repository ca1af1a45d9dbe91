/*
 * Sends state changes to the app's home-screen widget providers through two static entry points.
 * updateAllWidgets pushes the headphone, speed-volume and GPS toggle states to the providers that
 * show them. It then refreshes the preset, big controller, profile and call forwarding widgets.
 * refreshAllWidgets asks every listed provider to redraw and passes no state. Neither method keeps
 * state of its own.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.Context;

import cz.sellevik.SmartVolumeControl.Widget1x1APToggleProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1BrightnessProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1CalendarSyncProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1CallForwardingToggleProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1LastToBlacklistProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1MultiToggleProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1OverviewProfileProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1OverviewProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1PresetsProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1ProfileShortcutProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1ProfilesProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1ToggleGPSProfilesProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1ToggleHeadphonesProvider;
import cz.sellevik.SmartVolumeControl.Widget1x1ToggleSpeedProvider;
import cz.sellevik.SmartVolumeControl.Widget2x1BrightnessVolumesProvider;
import cz.sellevik.SmartVolumeControl.Widget2x1PresetsProvider;
import cz.sellevik.SmartVolumeControl.Widget2x1ProfilesProvider;
import cz.sellevik.SmartVolumeControl.Widget2x1TogglePrefsProvider;
import cz.sellevik.SmartVolumeControl.Widget2x1ToggleToggleProvider;
import cz.sellevik.SmartVolumeControl.Widget3x1BrightnessVolumesProvider;
import cz.sellevik.SmartVolumeControl.Widget3x1Provider;
import cz.sellevik.SmartVolumeControl.Widget4x1BrightnessVolumesProvider;
import cz.sellevik.SmartVolumeControl.Widget4x1CallForwardingToggleProvider;
import cz.sellevik.SmartVolumeControl.Widget4x1VolumesProvider;
import cz.sellevik.SmartVolumeControl.Widget4x4BigControllerProvider;

public class WidgetUpdater {

	/**
	 * The three flags are passed straight through; some providers receive only the flags they
	 * display.
	 */
	public static void updateAllWidgets(Context context, boolean headphonesEnabled, boolean speedVolumeEnabled, boolean GPSstate) {
		Widget4x4BigControllerProvider.setAllToggleStates(context, headphonesEnabled, speedVolumeEnabled, GPSstate);

		Widget3x1Provider.updateToggleStates(context, headphonesEnabled, speedVolumeEnabled);

		Widget2x1ToggleToggleProvider.updateToggleStates(context, headphonesEnabled, speedVolumeEnabled);
		Widget2x1TogglePrefsProvider.updateToggleState(context, speedVolumeEnabled);
		Widget1x1ToggleHeadphonesProvider.setToggleState(context, headphonesEnabled);

		Widget1x1ToggleSpeedProvider.setToggleState(context, speedVolumeEnabled);
		Widget1x1ToggleGPSProfilesProvider.setToggleState(context, GPSstate);

		//mode widget
		if (speedVolumeEnabled) {
			// Mode numbers: speed volume wins and gives 1, even when headphones are also on;
			// headphones alone give 0; neither gives 2.
			Widget1x1MultiToggleProvider.updateWidgetsWithMode(context, 1);
		} else if (headphonesEnabled) {
			Widget1x1MultiToggleProvider.updateWidgetsWithMode(context, 0);
		} else {
			Widget1x1MultiToggleProvider.updateWidgetsWithMode(context, 2);
		}
		
		// Presets, profiles and call forwarding are refreshed after the toggle states are set, but
		// the flags are not passed to them.
		Widget2x1PresetsProvider.refresh(context);
		Widget1x1PresetsProvider.updateWidgets(context);

		//main big controller
		Widget4x4BigControllerProvider.refreshWidgetsThenRebuild(context);
		Widget4x4BigControllerProvider.refreshWidgets(context);

		//profiles
		Widget2x1ProfilesProvider.refresh(context);
		Widget1x1ProfilesProvider.updateWidgets(context);

		//call forwarding widget
		Widget1x1CallForwardingToggleProvider.refreshWidgets(context);
	}

    /**
     * Takes only a context and forwards it to each provider's refresh method. The method names
     * differ from provider to provider (refreshWidgets, updateWidgets, refresh, refreshAll,
     * requestRefresh), so check the provider when adding one.
     */
    public static void refreshAllWidgets(Context context) {
        // Brightness and call forwarding use requestRefresh here, whereas updateAllWidgets calls
        // refreshWidgets directly on the call forwarding provider.
        Widget1x1BrightnessProvider.requestRefresh(context);
        Widget1x1CalendarSyncProvider.refreshWidgets(context);
        Widget1x1LastToBlacklistProvider.refreshWidgets(context);
        Widget1x1CallForwardingToggleProvider.requestRefresh(context);
        Widget1x1MultiToggleProvider.refreshWidgets(context);
        Widget1x1OverviewProfileProvider.refreshWidgets(context);
        Widget1x1OverviewProvider.refreshWidgets(context);
        Widget1x1PresetsProvider.refreshWidgets(context);
        Widget1x1ProfileShortcutProvider.updateWidgets(context);
        Widget1x1ProfilesProvider.refreshWidgets(context);
        Widget1x1ToggleGPSProfilesProvider.updateWidgets(context);
        Widget1x1ToggleHeadphonesProvider.updateWidgets(context);
        Widget1x1ToggleSpeedProvider.updateWidgets(context);
        Widget2x1BrightnessVolumesProvider.refreshWidgets(context);
        Widget2x1PresetsProvider.refreshAll(context);
        Widget2x1ProfilesProvider.refreshAll(context);
        Widget2x1TogglePrefsProvider.refresh(context);
        Widget2x1ToggleToggleProvider.refresh(context);
        Widget2x1VolumesProvider.refreshWidgets(context);
        Widget3x1VolumesProvider.refreshWidgets(context);
        Widget3x1BrightnessVolumesProvider.refreshAll(context);
        Widget3x1Provider.refresh(context);
        Widget4x1BrightnessVolumesProvider.refreshWidgets(context);
        Widget4x1CallForwardingToggleProvider.refreshWidgets(context);
        Widget4x1VolumesProvider.refreshWidgets(context);
        Widget4x4BigControllerProvider.refreshAllWidgets(context);
        Widget1x1APToggleProvider.refreshWidgets(context);
        Widget1x1VolumeLockToggleProvider.refreshAll(context);
        Widget1x1WifiProfilesToggleProvider.refreshAll(context);
        Widget1x1GpsToggleProvider.refreshAll(context);
        Widget1x1BtProfilesToggleProvider.refreshAll(context);
    }
}
