package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Ends the scan task's wait when the scan results are available, and unregisters itself.
 */
class ScanResultsReceiver extends BroadcastReceiver {
	final WifiScanTask task;

	ScanResultsReceiver(WifiScanTask task) {
		this.task = task;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
			task.scanning = false;
			task.context.unregisterReceiver(this);
		}
	}
}
