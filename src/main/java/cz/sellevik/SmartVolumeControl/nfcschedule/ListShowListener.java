/*
 * Runs when the edit dialog for a list item is shown. It moves the ad banner into the dialog and
 * records, in NFCManagerListActivity's static fields, who opened the dialog and which item it
 * edits. That state is tagged as pending action 2, and the dismiss listeners clear it again.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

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
        // The open dialog is published in a static field, and the dismiss listeners set that field
        // back to null.
        NFCOverviewListFragment.dialog = dialog;
        // The banner is released from its old place before a new one, sized with dialogWidth, is
        // attached to the dialog's content view.
        AdBannerManager.release();
        View content = dialog.findViewById(android.R.id.content);
        AdBannerManager.getInstance(context,
                NFCManagerListActivity.dialogWidth).attachTo(content);
        NFCManagerListActivity.appContext = context;
        NFCManagerListActivity.pendingOwner = owner;
        NFCManagerListActivity.pendingCallback = list;
        NFCManagerListActivity.pendingItem = item;
        // The position argument is stored in pendingExtra, not pendingIndex. Code reading mode 2
        // state must look there.
        NFCManagerListActivity.pendingExtra = position;
        // The action tag is written last, after all the values it describes.
        NFCManagerListActivity.pendingAction = 2;
    }
}
