/*
 * Reacts to wired headset plug events and to Bluetooth audio connect, disconnect and adapter-off
 * broadcasts by switching stream volumes between a headphones set and a speaker set, then fitting
 * the ringer mode to the result. Plugged volumes come from the pref_stream_* values; unplugged
 * volumes follow each stream's pref_stream_*_head choice with the active profile's levels. The
 * pref_headphones_plugged flag, written only for wired events, keeps Bluetooth events from
 * restoring speaker volumes while a wired headset is still in. Both apply methods end in
 * updateRingerMode.
 */
package cz.sellevik.SmartVolumeControl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class HeadphonesReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();

        if ( action != null ) {
            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = prefs.edit();

            if ( action.equals(android.content.Intent.ACTION_HEADSET_PLUG) ) { // Handle jack state changes
                // The state defaults to 0 when the extra is missing, so such an intent is handled
                // as a removal.
                int state = intent.getIntExtra("state", 0);
                if ( state == 1 || state == 2 ) { // Headset inserted (1) or Headset with microphone inserted (2)
                    editor.putBoolean("pref_headphones_plugged", true);
                    // commit writes synchronously, so the flag is stored before volumes change and
                    // any later Bluetooth event reads the new value.
                    editor.commit();
                    applyPluggedVolumes(context, audioManager, true);
                } else if ( state == 0 ) { // Headset removed
                    editor.putBoolean("pref_headphones_plugged", false);
                    editor.commit();
                    // A wired unplug leaves volumes alone while pref_bt_headphones_plugged is
                    // true.
                    if ( !prefs.getBoolean("pref_bt_headphones_plugged", false) ) {
                        applyUnpluggedVolumes(context, audioManager, true);
                    }
                }
            } else if ( action.equals(BluetoothDevice.ACTION_ACL_CONNECTED) ) { // Handle Bluetooth connect events
                BluetoothDevice btDev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if ( btDev != null ) {
                    BluetoothClass btClass = btDev.getBluetoothClass();
                    if ( btClass != null ) {
                        int deviceClass = btClass.getDeviceClass();
                        // Only hands-free, headphone and wearable headset classes count; other
                        // devices, or a device with no class, change nothing, and connecting sets
                        // no flag.
                        if ( deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET ) {
                            applyPluggedVolumes(context, audioManager, true);
                        }
                    }
                }
            } else if ( action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED) ) { // Handle Bluetooth disconnect events
                BluetoothDevice btDev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if ( btDev != null ) {
                    BluetoothClass btClass = btDev.getBluetoothClass();
                    if ( btClass != null ) {
                        int deviceClass = btClass.getDeviceClass();
                        if ( deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET ) {
                            // Disconnecting keeps headphone volumes while the wired headset flag
                            // is still set.
                            if ( !prefs.getBoolean("pref_headphones_plugged", false) ) {
                                applyUnpluggedVolumes(context, audioManager, true);
                            }
                        }
                    }
                }
            } else if ( action.equals(BluetoothAdapter.ACTION_STATE_CHANGED) ) { // Handle Bluetooth enabled/disabled events
                // The -1 default matches no adapter state, so intents without EXTRA_STATE are
                // ignored; only STATE_OFF restores speaker volumes.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if ( bluetoothState == BluetoothAdapter.STATE_OFF ) {
                    if ( !prefs.getBoolean("pref_headphones_plugged", false) ) {
                        applyUnpluggedVolumes(context, audioManager, true);
                    }
                }
            }
        }
    }

    /**
     * Sets each stream from its pref_stream_*_head choice: 1 sets 0, 2 sets the profile's level,
     * and 0 or any other value leaves the stream untouched. Example: ring choice 2 with a profile
     * ringVolume of 5 sets STREAM_RING to 5, while a choice of 0 keeps whatever level ring had.
     */
    public static void applyUnpluggedVolumes(Context context, AudioManager audioManager, boolean showNotification) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The profile chosen by pref_profile_id, default id 1, is fetched up front but read only
        // in the Loud cases.
        Profile profile = DatabaseHelper.getProfile(context, prefs.getInt("pref_profile_id", 1));
        switch ( prefs.getInt("pref_stream_ring_head", 0) ) {
            case 1: { // Silent
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
                break;
            }
            case 2: { // Loud
                audioManager.setStreamVolume(AudioManager.STREAM_RING, profile.ringVolume, 0);
                break;
            }
        }
        switch ( prefs.getInt("pref_stream_notif_head", 0) ) {
            case 1: { // Silent
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
                break;
            }
            case 2: { // Loud
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, profile.notificationVolume, 0);
                break;
            }
        }
        switch ( prefs.getInt("pref_stream_music_head", 0) ) {
            case 1: { // Silent
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                break;
            }
            case 2: { // Loud
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, profile.mediaVolume, 0);
                break;
            }
        }
        switch ( prefs.getInt("pref_stream_alarm_head", 0) ) {
            case 1: { // Silent
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
                break;
            }
            case 2: { // Loud
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, profile.alarmVolume, 0);
                break;
            }
        }
        switch ( prefs.getInt("pref_stream_system_head", 0) ) {
            case 1: { // Silent
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
                break;
            }
            case 2: { // Loud
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, profile.systemVolume, 0);
                break;
            }
        }
        if ( showNotification ) {
            Toast.makeText(context, R.string.headphones_unplugged_msg, Toast.LENGTH_LONG).show();
            // Passes 4 to VolumeNotifier here, while applyPluggedVolumes passes 3.
            VolumeNotifier.refreshNotification(context, 4);
        }
        // Runs after the volumes are set, because updateRingerMode reads the stream volumes just
        // written.
        updateRingerMode(context, audioManager, prefs);
    }

    /**
     * Forces normal ringer mode, then sets each stream to its pref_stream_* value, defaulting to
     * that stream's maximum when nothing is stored. Example: with no pref_stream_music saved and a
     * music maximum of 15, music goes to 15.
     */
    public static void applyPluggedVolumes(Context context, AudioManager audioManager, boolean showNotification) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, prefs.getInt("pref_stream_ring", audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, prefs.getInt("pref_stream_notif", audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, prefs.getInt("pref_stream_music", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, prefs.getInt("pref_stream_alarm", audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, prefs.getInt("pref_stream_system", audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)), 0);
        if ( showNotification ) {
            Toast.makeText(context, R.string.headphones_plugged_msg, Toast.LENGTH_LONG).show();
            VolumeNotifier.refreshNotification(context, 3);
        }
        // Can switch the mode back to vibrate or silent when the stored ring, notification and
        // system volumes are all 0.
        updateRingerMode(context, audioManager, prefs);
    }

    /**
     * Picks the ringer mode from the current volumes: when ring, notification and system are all 0
     * it chooses vibrate or silent according to ServiceUtils.shouldVibrateOnRing, otherwise
     * normal.
     */
    public static void updateRingerMode(Context context, AudioManager audioManager, SharedPreferences prefs) {
        final SharedPreferences.Editor editor = prefs.edit();
        if ( audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0 && audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0 && audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0 ) { // Ring, notification and system streams are silent
            if ( ServiceUtils.shouldVibrateOnRing(context, audioManager) ) {
                // pref_raise_volume_in_dont_show is set to true only when the mode actually
                // changes, and it is committed before setRingerMode runs.
                if ( audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE ) {
                    editor.putBoolean("pref_raise_volume_in_dont_show", true);
                    editor.commit();
                }
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else {
                if ( audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT ) {
                    editor.putBoolean("pref_raise_volume_in_dont_show", true);
                    editor.commit();
                }
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        } else {
            // One non-zero stream among the three is enough; for example ring 0, notification 0
            // and system 2 give normal mode.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }
}
