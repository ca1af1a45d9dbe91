/*
 * Creates a Handler on the thread that receives the broadcast, then runs ChargerModeTask on a new
 * thread with this receiver, the context, the intent and that Handler.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class BatteryChargingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Handler h = new Handler();
		new Thread(new ChargerModeTask(this, context, intent, h)).start();
	}

}
