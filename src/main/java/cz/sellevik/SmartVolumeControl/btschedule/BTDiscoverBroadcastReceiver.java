/*
 * Collects Bluetooth devices reported during a discovery scan into the shared static item list
 * that backs the device list view in BTManagerListActivity. Broadcasts are ignored unless the
 * static discovering flag is set. The first device found after the list has been cleared creates
 * the list and the adapter and attaches the click listener. Later devices reuse them.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class BTDiscoverBroadcastReceiver extends BroadcastReceiver {
    public static boolean discovering = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while discovering is false are dropped, so whoever starts a scan
        // must set the flag first.
        if (!discovering) return;
        String action = intent.getAction();
        if (action == null || !action.equals(BluetoothDevice.ACTION_FOUND)) {
            return;
        }

        BluetoothDevice d = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (d == null) return;

        BTItem item = new BTItem();
        item.address = d.getAddress();
        item.name = d.getName();
        item.displayName = d.getName();

        // A null list marks a fresh scan. The adapter and click listener are created only here,
        // and BTManagerListActivity.btListView must already exist.
        if (BTItemAdapter2.items == null) {
            BTItemAdapter2.items = new ArrayList<>();
            BTItemAdapter2 adapter = new BTItemAdapter2(context);
            BTManagerListActivity.btListView.setAdapter(adapter);
            BTManagerListActivity.btListView.setOnItemClickListener(new BTDeviceClickListener(this, adapter, context));
        }

        // There is no duplicate check, so a device reported twice is listed twice.
        BTItemAdapter2.items.add(item);
        ((BTItemAdapter2) BTManagerListActivity.btListView.getAdapter()).notifyDataSetChanged();
    }
}
