/*
 * Broadcast receiver that asks its overview fragment to refresh the header on every broadcast it
 * gets; the intent's contents are not read.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiScanReceiver extends BroadcastReceiver
{
    final WifiOverviewListFragment fragment;

    WifiScanReceiver(WifiOverviewListFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context c, Intent intent) {
        fragment.updateHeader();
    }
}
