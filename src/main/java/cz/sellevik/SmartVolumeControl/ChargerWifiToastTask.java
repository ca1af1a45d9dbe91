/*
 * Runnable that shows the long toast saying Wi-Fi was turned off; ChargerModeTask posts it to its
 * handler after disabling Wi-Fi on power disconnect.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.widget.Toast;

class ChargerWifiToastTask implements Runnable
{
    final ChargerModeTask parent;
    
    private final Context context;

    ChargerWifiToastTask(ChargerModeTask parent, Context context)
    {
        this.parent = parent;
        this.context = context;
    }
    
    @Override
    public void run()
    {
        Toast.makeText(context, R.string.charging_wifi_off_msg, Toast.LENGTH_LONG).show();
    }
}
