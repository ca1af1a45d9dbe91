/*
 * Scans for Wi-Fi networks on a background thread, then shows or stores what it found. The scan
 * turns Wi-Fi on if needed, registers a ScanResultsReceiver bound to this task, starts a scan and
 * polls the scanning flag for up to ten seconds. With a WifiManagerListAdapter owner, it imports
 * configured networks not yet in existingItems into the database and reloads the adapter when any
 * were added. Otherwise it fills the static results list from configured networks or live scan
 * results, then binds that list to the list view with ScanResultClickListener.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans available networks in the background and displays found list of them at the end of the task execution
 */
public class WifiScanTask extends AsyncTask<Void, Void, Void> {

    /**
     * Holds the Wi-Fi state from before the scan; showResults turns Wi-Fi back off when this is
     * false.
     */
    private boolean wifiWasEnabled = false;
    /**
     * Set when at least one configured network was inserted, so the adapter reloads only in that
     * case.
     */
    private boolean hasNewNetworks = false;
    /**
     * Items already known, used only on the import path to skip networks with a matching SSID.
     */
    private ArrayList existingItems;

    Context context;
    Object owner;

    /**
     * This list is static, and each constructor replaces it with a new empty list, so only the
     * latest task's results remain.
     */
    private static ArrayList results;
    private ListView listView;
    private boolean configuredOnly;
    Dialog progressDialog;
    Profile source;

    WifiItemListController listener;

    BroadcastReceiver receiver;
    private IntentFilter filter;
    /**
     * Set true just before startScan; the background loop waits as long as it stays true.
     */
    boolean scanning = false;

    /**
     * Scan task constructor
     * @param context Context (mainly activity context)
     * @param listView List view object that will show found networks
     */
    public WifiScanTask(Context context, ListView listView, boolean configuredOnly, Dialog progressDialog, Object owner,
                        Profile owningProfile, WifiItemListController listener) {
        this.context = context;
        this.listView = listView;
        this.configuredOnly = configuredOnly;
        this.progressDialog = progressDialog;
        this.owner = owner;
        this.source = owningProfile;
        this.listener = listener;

        results = new ArrayList();
    }

    /**
     * Import-mode constructor. It leaves listView, progressDialog, source and listener null, so it
     * fits the WifiManagerListAdapter owner path, which never reads them.
     */
    public WifiScanTask(Context context, ArrayList existingItems, Object owner) {
        this.context = context;
        this.owner = owner;
        this.existingItems = existingItems;

        results = new ArrayList();
    }

    /**
     * Builds a filter for Wi-Fi state, scan-results and network-state broadcasts, plus a receiver
     * bound to this task; scanInBackground does the registration.
     */
    private void registerScanReceiver() {
        filter = new IntentFilter();

        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        receiver = new ScanResultsReceiver(this);
    }

    /**
     * Method that runs in background
     */
    protected Void scanInBackground(Void... params) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // The state is read before enabling so that it can be restored after the scan.
        wifiWasEnabled = wm.isWifiEnabled();

        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);

            long t = 0L;
            // Polls every 100 ms while Wi-Fi is still enabling and gives up once t passes 5000,
            // about five seconds; a further one-second wait follows.
            while (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLING && t <= 5000) {
                t += 100;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        registerScanReceiver();
        context.registerReceiver(receiver, filter);

        scanning = true;

        wm.startScan();

        int checks = 0;
        try {
            // checks counts milliseconds, so 50 sleeps of 200 ms cap the wait at ten seconds if
            // scanning never turns false.
            while (scanning && checks < 10000) {
                checks += 200;
                Thread.sleep(200);
            }
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (owner instanceof WifiManagerListAdapter) {
            List<WifiConfiguration> configuredNetworks = wm.getConfiguredNetworks();
            if (configuredNetworks != null) {
                for (WifiConfiguration config : configuredNetworks) {
                    WiFiItem item = new WiFiItem();
                    if (config.SSID != null)
                        item.ssid = config.SSID.replaceAll("\"", "");
                    if (config.BSSID != null)
                        item.bssid = config.BSSID.replaceAll("\"", "");
                    boolean found = false;
                    for (WiFiItem existing : (ArrayList<WiFiItem>) existingItems) {
                        // Duplicates are matched by SSID only, and the loop continues even after a
                        // match.
                        if (existing.ssid.equals(item.ssid)) {
                            found = true;
                        }
                    }

                    if (!found) {
                        DatabaseHelper.insertWifiItem(context, item);
                        hasNewNetworks = true;
                    }
                }
            }
        }
        else {
            if (configuredOnly) {
                List<WifiConfiguration> configuredNetworks = wm.getConfiguredNetworks();
                if (configuredNetworks != null) {
                    for (WifiConfiguration config : configuredNetworks) {
                        WiFiItem item = new WiFiItem();
                        if (config.SSID != null)
                            item.ssid = config.SSID.replaceAll("\"", "");
                        if (config.BSSID != null)
                            item.bssid = config.BSSID.replaceAll("\"", "");

                        results.add(item);
                    }
                }
            } else {
                List<ScanResult> nets = wm.getScanResults();
                if (nets != null) {
                    for (ScanResult result : nets) {
                        WiFiItem item = new WiFiItem();
                        item.ssid = result.SSID;
                        item.bssid = result.BSSID;
                        // The signal level of each scan result is carried in the item's profileId
                        // field.
                        item.profileId = result.level;

                        results.add(item);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Method that is called after operation is complete
     *
     * This method displays results list to user
     */
    protected void showResults(Void v) {

        // The static progress layout is hidden whenever it exists, whatever the owner.
        if (WifiManagerListActivity.progressLayout != null)
            WifiManagerListActivity.progressLayout.setVisibility(View.GONE);

        // Wi-Fi is switched off only when this task switched it on.
        if (!wifiWasEnabled) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wm.setWifiEnabled(false);
        }

        if (owner instanceof WifiManagerListAdapter) {
            if (hasNewNetworks)
                ((WifiManagerListAdapter) owner).reload(false);
        }
        else {
            // Results reach the adapter through a static field, which is set here before the
            // adapter is constructed.
            WifiScanResultsAdapter.scanResults = results;
            WifiScanResultsAdapter wifiScanResultsAdapter = new WifiScanResultsAdapter(context);

            listView.setAdapter(wifiScanResultsAdapter);

            listView.setOnItemClickListener(new ScanResultClickListener(this, wifiScanResultsAdapter));

            // super.onPostExecute is called only on this list-view path.
            super.onPostExecute(v);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Both AsyncTask hooks delegate to scanInBackground and showResults, which hold the logic.
        return scanInBackground(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        showResults(v);
    }
}
