/*
 * Broadcast receiver tied to an overview fragment. Any intent it receives makes the fragment
 * refresh through updateLabels, and the intent itself is not read.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BTOverviewReceiver extends BroadcastReceiver {
    final BTOverviewListFragment fragment;

    BTOverviewReceiver(BTOverviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.updateLabels();
    }
}
