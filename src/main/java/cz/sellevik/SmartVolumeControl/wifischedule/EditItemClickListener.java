/*
 * Opens the edit dialog for the clicked list row. The row is found by identity in the controller's
 * view list, and the same index selects the item.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.view.View;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.R;

class EditItemClickListener implements View.OnClickListener {
    final WifiItemListController adapter;

    EditItemClickListener(WifiItemListController adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < adapter.itemViews.size(); i++) {
            if (v != adapter.itemViews.get(i))
                continue;

            WiFiItem wiFiItem = (WiFiItem) adapter.items.get(i);

            // Items whose BSSID is the literal "-2" get a toast instead of being edited.
            if (wiFiItem.bssid != null && wiFiItem.bssid.equals("-2")) {
                Toast.makeText(adapter.context, R.string.elsewhere_wifi_cant_be_edited_toast, Toast.LENGTH_LONG).show();
                break;
            }

            // Passes the shared controller instance and the row index so the edit is tied to that
            // slot; the last argument is always -1 here.
            WifiManagerListActivity.showEditDialog(
                    adapter.context,
                    wiFiItem,
                    WifiItemListController.instance,
                    i,
                    -1
            );
            break;
        }
    }
}
