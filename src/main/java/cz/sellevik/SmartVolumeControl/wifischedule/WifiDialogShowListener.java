/*
 * Show handler for a WiFi item dialog. It publishes the open dialog and its arguments through
 * static fields so the host can dismiss and rebuild the dialog after a configuration change. It
 * also moves the ad banner into the dialog's content view, sized to
 * WifiManagerListActivity.dialogWidth.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class WifiDialogShowListener implements DialogInterface.OnShowListener {
    private final Object target;
    private final int position;
    private final Dialog dialog;
    private final int state;
    private final Context context;
    private final WiFiItem item;

    WifiDialogShowListener(final Dialog dialog, final Context context,
            final Object target, final WiFiItem item, final int position, final int state) {
        this.dialog = dialog;
        this.context = context;
        this.target = target;
        this.item = item;
        this.position = position;
        this.state = state;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        WifiOverviewListFragment.dialog = dialog;

        AdBannerManager.release();
        final View dialogView = dialog.findViewById(android.R.id.content);
        AdBannerManager.getInstance(context, WifiManagerListActivity.dialogWidth).attachTo(dialogView);

        WifiManagerListActivity.dialogContext = context;
        WifiManagerListActivity.dialogOwner = target;
        WifiManagerListActivity.pendingItem = item;
        WifiManagerListActivity.pendingItemType = position;
        WifiManagerListActivity.pendingItemIndex = state;
        // 4 is the case that WifiOverviewListFragment.onConfigurationChanged maps to
        // restoreEditDialog, which rebuilds the dialog from the fields set just above.
        WifiManagerListActivity.pendingAction = 4;
    }
}
