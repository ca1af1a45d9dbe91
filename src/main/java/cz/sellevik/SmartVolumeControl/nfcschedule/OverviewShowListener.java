/*
 * Runs when the overview item dialog is shown. Like ListShowListener, it publishes the dialog and
 * moves the banner into it. It stores the position in pendingIndex and the type in pendingExtra,
 * leaves pendingCallback unset, and marks the state as pending action 3.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class OverviewShowListener implements DialogInterface.OnShowListener {
    private final Dialog dialog;
    private final Context context;
    private final Object owner;
    private final NFCItem item;
    private final int position;
    private final int type;

    OverviewShowListener(final Dialog dialog, final Context context, final Object owner, final NFCItem item, final int position, final int type) {
        this.dialog = dialog;
        this.context = context;
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.type = type;
    }

    public void onShow(DialogInterface di) {
        NFCOverviewListFragment.dialog = dialog;
        AdBannerManager.release();
        View content = dialog.findViewById(android.R.id.content);
        AdBannerManager.getInstance(context,
                NFCManagerListActivity.dialogWidth).attachTo(content);
        NFCManagerListActivity.appContext = context;
        NFCManagerListActivity.pendingOwner = owner;
        NFCManagerListActivity.pendingItem = item;
        // Here the position goes into pendingIndex, whereas ListShowListener stores its position
        // in pendingExtra.
        NFCManagerListActivity.pendingIndex = position;
        // pendingExtra holds a type in this mode, so code that reads it must check pendingAction
        // first to know what the value means.
        NFCManagerListActivity.pendingExtra = type;
        NFCManagerListActivity.pendingAction = 3;
    }
}
