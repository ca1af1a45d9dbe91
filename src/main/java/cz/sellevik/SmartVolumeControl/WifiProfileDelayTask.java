/*
 * Waits about five seconds, in 50 checks 100 ms apart, for
 * WifiConnectionBroadcastReceiver.wifiProfileApplied to be set, as WifiDisconnectedTask does after
 * applying its profile. If the flag appears, the task clears it and stops. Otherwise it applies
 * the given profile itself and records the SSID and profile name. switchInProgress is true during
 * the wait and false after either outcome.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.SharedPreferences;

import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

/**
 * Uloha pouzivana v posluchac zmeny pripojeni k siti WiFi s cilem
 * zpozdena aplikace profilu
 *
 */
class WifiProfileDelayTask implements Runnable
{
    final WifiConnectionBroadcastReceiver receiver;
    
    private final Context context;
    private final Profile profile;
    private final SharedPreferences.Editor editor;
    private final WiFiItem wifiItem;
    

    WifiProfileDelayTask(WifiConnectionBroadcastReceiver receiver, Context context, Profile profile, SharedPreferences.Editor editor, WiFiItem wifiItem)
    {
        this.receiver = receiver;
        this.context = context;
        this.profile = profile;
        this.editor = editor;
        this.wifiItem = wifiItem;
    }
    
    @Override
    public void run()
    {
        WifiConnectionBroadcastReceiver.switchInProgress = true;
        boolean sw = false;
        // Cleared before the wait so only a flag set after this point counts.
        WifiConnectionBroadcastReceiver.wifiProfileApplied = false;

        // cekej na prijeti broadcast o zmene WiFi, pokud ne, aplikuj vychozi profil
        for (int i = 50; i > 0; i--)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                // prazdne
            }
            
            // Polled every 100 ms; e.g. a flag set 1.25 s in is seen at the 13th check.
            if (WifiConnectionBroadcastReceiver.wifiProfileApplied)
            {
                WifiConnectionBroadcastReceiver.wifiProfileApplied = false;
                WifiConnectionBroadcastReceiver.switchInProgress = false;
                sw = true;
                break;
            }
        }
        if (!sw)
        {
            // Reached only when all 50 checks found the flag unset.
            receiver.applyProfile(context, profile, false);
            editor.putString("wifi_last_wifi", wifiItem.ssid);
            editor.putString("wifi_last_profile", profile.name);
            editor.commit();
            // Both flags are reset here too, so both outcomes leave the same flag values.
            WifiConnectionBroadcastReceiver.wifiProfileApplied = false;
            WifiConnectionBroadcastReceiver.switchInProgress = false;
        }
    }
}
