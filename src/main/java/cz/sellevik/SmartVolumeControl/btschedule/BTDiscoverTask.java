/*
 * Background task that looks for Bluetooth devices, switching the adapter on for the run if it was
 * off. In paired-only mode it stores each bonded device not yet in the caller's list to the
 * database and asks the adapter callback to reload. Otherwise it starts discovery and waits about
 * 12.5 seconds. The static scanning flag marks a run in progress. Both onPostExecute and
 * cancelScan hide the shared progress layout, clear the receiver's discovering flag and switch the
 * adapter back off when this task turned it on.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;

import java.util.ArrayList;
import java.util.Set;

public class BTDiscoverTask extends AsyncTask<Void, Void, Void> {

    /**
     * Set at the start of doInBackground and cleared in onPostExecute, so other code can see that
     * a run is active.
     */
    public static boolean scanning = false;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Recorded before enabling, so cleanup only disables an adapter that was off before the run;
     * the disable calls are guarded against a missing adapter.
     */
    private boolean adapterWasEnabled = false;
    private boolean pairedOnly = false;
    private boolean newDevicesFound = false;
    private Context context;
    private ArrayList existingItems;
    private ArrayList foundItems;
    private BTItemAdapter callback;

    public BTDiscoverTask(Context ctx, boolean pairedOnly, ArrayList existingItems, BTItemAdapter callback) {
        this.context = ctx;
        this.callback = callback;
        this.pairedOnly = pairedOnly;
        this.existingItems = existingItems;
        BTItemAdapter2.items = null;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    protected Void doInBackground(Void... params) {

        BTDiscoverTask.scanning = true;

        // Without a Bluetooth adapter the task does nothing and finishes at once.
        if(bluetoothAdapter != null) {
            adapterWasEnabled = bluetoothAdapter.isEnabled();

            if(!adapterWasEnabled) {
                bluetoothAdapter.enable();

                // Polls every 100 ms until the adapter reports STATE_ON. The break fires once
                // waitingTime passes 5000, so there are at most 51 sleeps, about 5.1 seconds,
                // after which the task continues whatever the state.
                long waitingTime = 0;
                while(bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {

                    if(waitingTime > 5000)
                        break;

                    waitingTime += 100;

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(pairedOnly) {

                newDevicesFound = false;
                //First check if the paired devices are already in the list
                foundItems = new ArrayList();

                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

                for(BluetoothDevice device : pairedDevices) {

                    boolean add = true;
                    // Matching is by hardware address; a device already in existingItems is
                    // skipped, so repeated runs do not insert the same device again.
                    for(BTItem btItem : (ArrayList<BTItem>)existingItems) {
                        if(device.getAddress().equals(btItem.address)) {
                            add = false;
                        }
                    }

                    if(add) {
                        newDevicesFound = true;

                        BTItem item = new BTItem();
                        item.displayName = device.getName();
                        item.address = device.getAddress();
                        item.name = device.getName();

                        // Each new bonded device is written to the database right away, with its
                        // device name used as both display name and stored name.
                        DatabaseHelper.insertBtItem(context, item);
                        foundItems.add(item);
                    }
                }
            }
            else {
                if(!bluetoothAdapter.isDiscovering())
                    bluetoothAdapter.startDiscovery();

                // Sleeps in 500 ms steps from 12000 down past zero: 25 steps, about 12.5 seconds,
                // while discovery runs.
                long scanTime = 12000;
                while(scanTime >= 0) {
                    scanTime -= 500;

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if(BTManagerListActivity.progressLayout != null)
            BTManagerListActivity.progressLayout.setVisibility(View.GONE);

        // Only a paired-only run that inserted something triggers a reload; a discovery run does
        // not reload here.
        if(pairedOnly) {
            if(newDevicesFound)
                callback.reload(false);
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Turns the adapter back off only when it was off before the run.
        if(!adapterWasEnabled && bluetoothAdapter != null) {
            bluetoothAdapter.disable();
        }

        BTDiscoverTask.scanning = false;
        BTDiscoverBroadcastReceiver.discovering = false;

        super.onPostExecute(result);
    }

    /**
     * Stops a run early. cancel(true) interrupts the worker, and AsyncTask then skips
     * onPostExecute, so the adapter, progress and discovering cleanup are done here as well.
     */
    public void cancelScan() {

        if(!adapterWasEnabled) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(bluetoothAdapter != null)
                bluetoothAdapter.disable();
        }

        if(BTManagerListActivity.progressLayout != null)
            BTManagerListActivity.progressLayout.setVisibility(View.GONE);

        BTDiscoverBroadcastReceiver.discovering = false;
        this.cancel(true);
    }
}
