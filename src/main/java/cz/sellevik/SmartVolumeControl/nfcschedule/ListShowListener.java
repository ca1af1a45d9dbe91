package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

/**
 * Records an open list dialog in shared state as mode 2 and puts the ad banner inside it.
 */
class ListShowListener implements DialogInterface.OnShowListener {
    private final Dialog dialog;
    private final Context context;
    private final Object owner;
    private final NFCItemListManager list;
    private final NFCItem item;
    private final int position;

    ListShowListener(final Dialog dialog, final Context context, final Object owner, final NFCItemListManager list, final NFCItem item, final int position) {
        this.dialog = dialog;
        this.context = context;
        this.owner = owner;
        this.list = list;
        this.item = item;
        this.position = position;
    }

    public void onShow(DialogInterface di) {
        NFCOverviewListFragment.shownDialog = dialog;
        AdBannerManager.release();
        // The dialog's content root, so the banner shows inside the dialog.
        View content = dialog.findViewById(android.R.id.content);
        AdBannerManager.getInstance(context,
                NFCManagerListActivity.adConfig).attachTo(content);
        NFCManagerListActivity.dialogContext = context;
        NFCManagerListActivity.dialogOwner = owner;
        NFCManagerListActivity.dialogList = list;
        NFCManagerListActivity.dialogItem = item;
        // The position argument is stored in dialogType, not dialogPosition. Code reading mode 2
        // state must look there.
        NFCManagerListActivity.dialogType = position;
        NFCManagerListActivity.dialogMode = 2;
    }
}
