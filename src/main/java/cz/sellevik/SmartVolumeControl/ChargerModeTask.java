/*
 * Reacts to charger connect and disconnect intents by switching the ringer and Wi-Fi according to
 * two preference flags. With pref_charger_mode_enabled, connecting power silences the ringer and
 * disconnecting restores normal mode. With pref_charger_mode_wifi_enabled, connecting turns Wi-Fi
 * on and disconnecting turns it off. After each change a toast is posted through the given
 * handler, so it shows on the handler's thread while run() itself can execute elsewhere.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Uloha pro zpracovani udalosti nabijeni
 *
 */
class ChargerModeTask implements Runnable
{
    final BatteryChargingReceiver receiver;

    private final Context context;
    private final Intent intent;
    private final Handler handler;

    /**
     * The handler is used only to post the toasts to the receiver's thread.
     */
    ChargerModeTask(BatteryChargingReceiver receiver, Context context, Intent intent, Handler handler)
    {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
        this.handler = handler;
    }
    
    @Override
    public void run()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean chargerModeEnabled = prefs.getBoolean("pref_charger_mode_enabled", false);
        boolean wiFiChargerModeEnabled = prefs.getBoolean("pref_charger_mode_wifi_enabled", false);
        String action = intent.getAction();
        // An intent without an action returns before any setting is read for change; any other
        // action than the two power actions passes both branches without effect.
        if (action == null)
        {
            return;
        }
        if (chargerModeEnabled)
        {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (action.equals(Intent.ACTION_POWER_CONNECTED))
            {
                // pref_raise_volume_in_dont_show is set only when the ringer was normal before
                // being silenced; a ringer already in vibrate or silent leaves the flag unchanged.
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("pref_raise_volume_in_dont_show", true);
                    editor.commit();
                }
                // Silent is set whatever the previous mode was.
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, R.string.charging_volume_silent_msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
            else if (action.equals(Intent.ACTION_POWER_DISCONNECTED))
            {
                // toast se zobrazuje v UI threadu, proto delegace na handler
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                // Normal mode is set on every disconnect, regardless of the mode in place before
                // charging.
                handler.post(new ChargerVolumeToastTask(this, context));
            }
        }
        // Checked independently of the ringer branch, so both preferences can act on the same
        // intent.
        if (wiFiChargerModeEnabled)
        {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (action.equals(Intent.ACTION_POWER_CONNECTED))
            {
                wifiManager.setWifiEnabled(true);
                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, R.string.charging_wifi_on_msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
            else if (action.equals(Intent.ACTION_POWER_DISCONNECTED))
            {
                wifiManager.setWifiEnabled(false);
                handler.post(new ChargerWifiToastTask(this, context));
            }
        }
    }
}
