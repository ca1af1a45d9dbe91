/*
 * Handles a Wi-Fi disconnect on a thread that has no Looper yet. It waits five seconds and checks
 * the Wi-Fi network again. If it is still not connected, the task sets
 * WifiConnectionBroadcastReceiver.wifiProfileApplied, applies the given profile through the
 * receiver and records the SSID and profile name under wifi_last_wifi and wifi_last_profile.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

class WifiDisconnectedTask implements Runnable
{
    final WifiConnectionBroadcastReceiver receiver;
    
    private final Context context;
    private final Profile profile;
    private final SharedPreferences.Editor editor;
    private final String ssid;

    WifiDisconnectedTask(WifiConnectionBroadcastReceiver receiver, Context context, Profile profile, SharedPreferences.Editor editor, String ssid)
    {
        this.receiver = receiver;
        this.context = context;
        this.profile = profile;
        this.editor = editor;
        this.ssid = ssid;
    }
    
    @Override
    public void run()
    {
        // Looper.prepare throws if this thread already has a looper; the looper lets toast-showing
        // code work on this thread.
        Looper.prepare();
        try
        {
            // An interrupt ends the wait early, and the connection check runs at once.
            Thread.sleep(5000);
        }
        catch (InterruptedException e)
        {
        }
        
        // prepni na zakladni profil, pokud WiFi zustava neaktivni
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reconnecting within the five seconds skips the switch, so a short drop leaves the
        // profile unchanged.
        if (!netInfo.isConnected())
        {
            WifiConnectionBroadcastReceiver.wifiProfileApplied = true;
            receiver.applyProfile(context, profile, true);
            editor.putString("wifi_last_wifi", ssid);
            editor.putString("wifi_last_profile", profile.name);
            editor.commit();
            ServiceUtils.quitLooperAfterToast();
            // loop() does not return until this thread's looper quits.
            Looper.loop();
        }
    }
}
