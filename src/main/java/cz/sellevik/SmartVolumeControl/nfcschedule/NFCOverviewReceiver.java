/*
 * Broadcast receiver that reloads the NFC overview fragment's list on every broadcast it gets,
 * whatever the intent holds.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NFCOverviewReceiver extends BroadcastReceiver {

    final NFCOverviewListFragment fragment;

    NFCOverviewReceiver(NFCOverviewListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.reloadList();
    }
}
