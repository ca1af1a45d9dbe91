/*
 * Reacts to Bluetooth connect and disconnect broadcasts by handing itself, the intent and the
 * context to BluetoothEventTask on a new thread. findBtProfile and applyBtProfile are
 * package-private helpers for choosing and applying a profile tied to a Bluetooth device entry.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.btschedule.BTItem;

//BroadcastReceiver to recieve newly connected/disconnected BT devices
public class BTConnectionBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
        
        // onReceive returns right away without waiting for this thread.
        new Thread(new BluetoothEventTask(this, intent, context)).start();
	}

    /**
     * Returns the first profile, in DatabaseHelper.getProfiles order, that has an enabled device
     * entry with address "-2" and is not currentProfileId, or null if there is none. A matching
     * current profile is skipped and the scan continues.
     */
    final Profile findBtProfile(Context context, int currentProfileId) {
        for (Profile profile : DatabaseHelper.getProfiles(context)) {
            for (BTItem device : profile.bluetoothDevices) {
                if (device.enabled
                        && device.address != null
                        && device.address.equals("-2")) {
                    if (profile.profileId != currentProfileId) {
                        return profile;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Does nothing while the Bluetooth switch (pref_bt_service_enable, default true) is off or the
     * limiter is listed. Otherwise it spends one limiter use per application.
     */
    final void applyBtProfile(Context context, Profile btProfile, boolean vibrate) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPrefs.getBoolean("pref_bt_service_enable", true) && !ProfileLimiter.isListed("limiter_bt_profile")) {
            ProfileLimiter.decrementLimiter(context, "limiter_bt_profile");
            // Read before apply so that the comparison below sees the profile that was active
            // beforehand; the default is 1 when unset.
            int currentProfileId = sharedPrefs.getInt("pref_profile_id", 1);
            btProfile.apply(context, vibrate, null, false);
            if (btProfile.profileId != currentProfileId) {
                // The raise-volume alarm is cancelled only when the profile actually changes.
                RaiseVolumeInActivity.cancelAlarm(context);
            }
            ServiceUtils.playProfileChangeSound(context);
            Intent bCast = new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
            context.sendBroadcast(bCast);
        }
    }
}
