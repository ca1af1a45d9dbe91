/*
 * Flips the pref_bt_service_enable preference each time the service is created, passes the new
 * state to Widget1x1BtProfilesToggleProvider.updateAllWithState, and then stops itself. If
 * ProfileLimiter lists the key limiter_bt_profile, the service instead shows LimitedDialogActivity
 * and stops without changing the preference. All the work happens in onCreate; onStartCommand only
 * defers to the superclass.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.LimitedDialogActivity;
import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1BtProfilesToggleProvider;

public class BTProfilesToggleService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (ProfileLimiter.isListed("limiter_bt_profile"))
        {
            MainTabsActivity.finishOnLeave = false;

            Intent i = new Intent(this, LimitedDialogActivity.class);
            // Needed when an activity is started from a service context, which has no task of its
            // own.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

            stopSelf();

            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = prefs.edit();

        // A missing key reads as true, as in the receiver, so the first start turns the feature off.
        boolean state = prefs.getBoolean("pref_bt_service_enable", true);

        if (!state)
        {
            ed.putBoolean("pref_bt_service_enable", true);
            // commit writes synchronously, so the new value is stored before the widgets update
            // and the service stops.
            ed.commit();

            Widget1x1BtProfilesToggleProvider.updateAllWithState(this, true);
        }
        else
        {
            ed.putBoolean("pref_bt_service_enable", false);
            ed.commit();

            Widget1x1BtProfilesToggleProvider.updateAllWithState(this, false);
        }

        stopSelf();
    }
}
