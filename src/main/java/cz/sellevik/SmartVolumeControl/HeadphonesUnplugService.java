/*
 * Registers an UnplugReceiver for headset plug broadcasts for as long as this service lives.
 * HeadphonesService stops it in onCreate and starts it in onDestroy, so it listens only while
 * headphones mode is off.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class HeadphonesUnplugService extends Service {

	/**
	 * Intent receiver
	 */
	private BroadcastReceiver receiver;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		receiver = new UnplugReceiver(this);

		// register BroadcastReceiver for listening events on headphones plug
		IntentFilter filter = new IntentFilter();
		// ACTION_HEADSET_PLUG is delivered only to receivers registered at runtime, so it must be
		// registered here rather than in the manifest.
		filter.addAction(Intent.ACTION_HEADSET_PLUG);

		registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The same receiver instance from onCreate must be unregistered so the service's context
		// does not leak it.
		unregisterReceiver(receiver);
	}
}
