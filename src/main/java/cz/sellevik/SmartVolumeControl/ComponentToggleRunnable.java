/*
 * Copies each AppEntry's enabled flag from the activity's item list to the package manager,
 * turning that entry's provider component on or off. DONT_KILL_APP keeps the app process alive
 * while components change. The list is read as it stands when run executes.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.Iterator;

class ComponentToggleRunnable implements Runnable {
    final HideFunctionsActivity activity;

    ComponentToggleRunnable(HideFunctionsActivity hideFunctionsActivity) {
        this.activity = hideFunctionsActivity;
    }

    public void run() {
        PackageManager manager = this.activity.getPackageManager();
        Iterator itr = this.activity.items.iterator();
        while ( itr.hasNext() ) {
            AppEntry entry = (AppEntry) itr.next();
            // Both branches write an explicit state, so no component is left at its manifest
            // default.
            if ( entry.enabled ) {
                manager.setComponentEnabledSetting(new ComponentName(this.activity, entry.providerClass), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } else {
                manager.setComponentEnabledSetting(new ComponentName(this.activity, entry.providerClass), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }
}
