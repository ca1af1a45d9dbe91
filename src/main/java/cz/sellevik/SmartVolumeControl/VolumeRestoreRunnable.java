/*
 * On a wired headset removal intent, restores the stream volumes, ringer mode and vibrate setting
 * saved in the pref_current_* preferences, on the thread UnplugReceiver starts. Any other action
 * or plug state does nothing. Each stream falls back to its present volume when no value is saved,
 * so a missing key leaves that stream unchanged.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;

class VolumeRestoreRunnable implements Runnable {
    final UnplugReceiver receiver;
    private final Intent intent;
    private final Context context;

    VolumeRestoreRunnable(UnplugReceiver unplugReceiver, Intent intent, Context context) {
        this.receiver = unplugReceiver;
        this.intent = intent;
        this.context = context;
    }

    public void run() {
        String action = this.intent.getAction();
        // A missing state extra counts as 0, so such a headset intent is treated as an unplug.
        if ( (action != null)
                && (action.equals(android.content.Intent.ACTION_HEADSET_PLUG))
                && (this.intent.getIntExtra("state", 0) == 0) ) {
            Log.i("SVC+", "Headphones odpojeno!");
            // The AudioManager comes from the owning service, while preferences are read through
            // the broadcast context.
            AudioManager audioManager = (AudioManager) this.receiver.service.getSystemService(Context.AUDIO_SERVICE);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int newVol;
            newVol = prefs.getInt("pref_current_ringer_vol", audioManager.getStreamVolume(AudioManager.STREAM_RING));
            audioManager.setStreamVolume(AudioManager.STREAM_RING, newVol, 0);
            Log.i("SVC+", "STREAM_RING level:" + newVol);
            newVol = prefs.getInt("pref_current_notif_vol", audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, newVol, 0);
            Log.i("SVC+", "STREAM_NOTIFICATION level:" + newVol);
            newVol = prefs.getInt("pref_current_media_vol", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 0);
            Log.i("SVC+", "STREAM_MUSIC level:" + newVol);
            newVol = prefs.getInt("pref_current_alarm_vol", audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, newVol, 0);
            Log.i("SVC+", "STREAM_ALARM level:" + newVol);
            newVol = prefs.getInt("pref_current_system_vol", audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, newVol, 0);
            Log.i("SVC+", "STREAM_SYSTEM level:" + newVol);
            newVol = prefs.getInt("pref_current_incall_vol", audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, newVol, 0);
            Log.i("SVC+", "STREAM_VOICE_CALL level:" + newVol);
            // The ringer mode is set after the volumes; when pref_current_system_ring_mode is
            // missing it falls back to silent, not to the current mode.
            audioManager.setRingerMode(prefs.getInt("pref_current_system_ring_mode", AudioManager.RINGER_MODE_SILENT));
            // Vibrate-on-ring defaults to off when no value was saved.
            ServiceUtils.setVibrateOnRing(this.context, audioManager, prefs.getBoolean("pref_current_system_vibrate", false));
        }
    }
}
