/*
 * Listens for settings changes. On each one it starts a thread that enforces or records the volume
 * lock, then refreshes every volume and brightness widget so they show the new values.
 */
package cz.sellevik.SmartVolumeControl;

import android.database.ContentObserver;
import android.os.Handler;

import cz.sellevik.SmartVolumeControl.widgets.Widget2x1VolumesProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget3x1VolumesProvider;

class SystemSettingsObserver extends ContentObserver {

    final SystemSettingsChangeObserverService service;

    SystemSettingsObserver(SystemSettingsChangeObserverService s, Handler handler) {
        super(handler);
        service = s;
    }

    public boolean deliverSelfNotifications() {
        // Returns the base class value unchanged.
        return super.deliverSelfNotifications();
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // The volume work runs on its own thread, so the widget refresh below does not wait for it
        // and may read volumes before any lock is restored.
        new VolumeLockSyncThread(this).start();

        Widget2x1VolumesProvider.updateAllWidgets(service);
        Widget3x1VolumesProvider.updateAllWidgets(service);
        Widget4x1VolumesProvider.updateAllWidgets(service);
        Widget1x1BrightnessProvider.refreshWidgets(service);
        Widget2x1BrightnessVolumesProvider.updateWidgets(service);
        Widget3x1BrightnessVolumesProvider.refresh(service);
        Widget4x1BrightnessVolumesProvider.updateAllWidgets(service);
        Widget4x4BigControllerProvider.refreshWidgets(service);
    }
}
