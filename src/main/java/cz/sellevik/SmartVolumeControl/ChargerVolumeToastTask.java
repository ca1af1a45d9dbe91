/*
 * Runnable that shows the long toast saying the ringer is back to normal; ChargerModeTask posts it
 * to its handler after a power disconnect.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.widget.Toast;

class ChargerVolumeToastTask implements Runnable
{
    final ChargerModeTask parent;
    
    private final Context context;

    ChargerVolumeToastTask(ChargerModeTask parent, Context context)
    {
        this.parent = parent;
        this.context = context;
    }
    
    @Override
    public void run()
    {
        Toast.makeText(context, R.string.charging_volume_normal_msg, Toast.LENGTH_LONG).show();
    }
}
