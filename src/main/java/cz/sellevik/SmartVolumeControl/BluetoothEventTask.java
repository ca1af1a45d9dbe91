/*
 * Handles one Bluetooth broadcast on a worker thread: a device connecting, a device disconnecting,
 * or the adapter changing state. On connect it looks through the enabled Bluetooth items of every
 * stored profile for one whose address matches the device. If that profile is not already current,
 * it applies it through the receiver. If no item matches at all, it applies a profile marked with
 * the address "-2". Disconnects and adapter state changes apply whatever profile the receiver's
 * findBtProfile returns for the current id, and headset-class devices set or clear
 * pref_bt_headphones_plugged.
 */
package cz.sellevik.SmartVolumeControl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;

import java.util.ArrayList;

class BluetoothEventTask implements Runnable {

    final BTConnectionBroadcastReceiver receiver;
    private final Intent intent;
    private final Context context;

    BluetoothEventTask(BTConnectionBroadcastReceiver receiver, Intent t, Context c) {
        this.receiver = receiver;
        intent = t;
        context = c;
    }

    public void run() {
        // Gives this worker thread a Looper, because code run here that shows a Toast needs one;
        // Looper.loop at the end runs its queue.
        Looper.prepare();

        final String action = intent.getAction();
        if (action == null) return;

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // Id of the profile now in force, or 1 when none is stored; a profile with this id is
        // never applied again on connect.
        final int currentProfileId = pref.getInt("pref_profile_id", 1);

        if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {

            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) return;

            BluetoothClass btClass = device.getBluetoothClass();
            if (btClass == null) return;

            int deviceType = btClass.getDeviceClass();
            // Only wearable headsets, headphones and hands-free kits count as headphones; any
            // other device class leaves the flag as it was.
            boolean hfp = (deviceType == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET || deviceType == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES || deviceType == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE);
            if (hfp) {
                editor.putBoolean("pref_bt_headphones_plugged", true);
                editor.commit();
            }

            final String address = device.getAddress();

            final ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
            Profile everywhereProfile = null;

            for(Profile profile : profiles) {

                for(BTItem btItem : profile.bluetoothDevices) {

                    if(!btItem.enabled) continue;

                    // An enabled item with the address "-2" marks its profile as the fallback
                    // rather than matching a device. If several profiles carry it, the last one
                    // seen wins, and a profile that is already current is skipped.
                    if(btItem.address != null && btItem.address.equals("-2") && profile.profileId != currentProfileId) {
                        everywhereProfile = profile;
                        continue;
                    }

                    if(btItem.address.equals(address)) {

                        // A matching profile that is already current is not applied again and the
                        // last-used keys keep their values, but the search still ends here, so the
                        // fallback is not applied either.
                        if(profile.profileId != currentProfileId) {
                            receiver.applyBtProfile(context, profile, true);

                            editor.putString("bt_last_bt", btItem.name);
                            editor.putString("bt_last_profile", profile.name);
                            editor.commit();
                        }

                        // If we found a profile for this BT device, no need to search anymore.
                        return;
                    }

                }

            }

            // If we have found the "Bluetooth Elsewhere" profile
            if(everywhereProfile != null) {
                receiver.applyBtProfile(context, everywhereProfile, true);
                // The fallback is recorded under the elsewhere label instead of a device name,
                // because no single device caused it.
                editor.putString("bt_last_bt", context.getString(R.string.location_bt_elsewhere));
                editor.putString("bt_last_profile", everywhereProfile.name);
                editor.commit();
            }
        } else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            // Runs before the device checks below, so the profile is applied even when the intent
            // carries no device or no class.
            Profile btProfile = receiver.findBtProfile(context, currentProfileId);

            // Apply the "Elsewhere" profile if one is found
            if(btProfile != null) {
                receiver.applyBtProfile(context, btProfile, true);
                editor.putString("bt_last_bt", context.getString(R.string.location_bt_elsewhere));
                editor.putString("bt_last_profile", btProfile.name);
                editor.commit();
            }

            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) return;

            BluetoothClass btClass = device.getBluetoothClass();
            if (btClass == null) return;

            int deviceType = btClass.getDeviceClass();
            boolean hfp = (deviceType == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET || deviceType == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES || deviceType == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE);
            if(hfp) {
                editor.putBoolean("pref_bt_headphones_plugged", false);
                editor.commit();
            }
        }

        else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            // As on disconnect, any adapter state change applies the profile findBtProfile
            // returns, whatever the new state is.
            Profile btProfile = receiver.findBtProfile(context, currentProfileId);

            // Apply the "Elsewhere" profile if one is found
            if(btProfile != null) {
                receiver.applyBtProfile(context, btProfile, true);
                editor.putString("bt_last_bt", context.getString(R.string.location_bt_elsewhere));
                editor.putString("bt_last_profile", btProfile.name);
                editor.commit();
            }

            // Defaults to -1 when the extra is missing, which matches no case; only STATE_OFF
            // clears the headphones flag.
            int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (btState) {
                case BluetoothAdapter.STATE_OFF:
                    editor.putBoolean("pref_bt_headphones_plugged", false);
                    editor.commit();
                    break;
            }

        }

        ServiceUtils.quitLooperAfterToast();
        Looper.loop();
    }
}
