/*
 * Runs when the picker dialog is shown. It publishes the dialog, moves the banner into it, and
 * records the context, the profile and the item-list manager in NFCManagerListActivity's static
 * fields as pending action 1. Unlike the other show listeners, it sets no item, index or extra,
 * and it takes the owner from pendingTarget.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class PickerShowListener implements DialogInterface.OnShowListener {
    private final Dialog dialog;
    private final Context context;
    private final Profile profile;
    private final NFCItemListManager list;

    PickerShowListener(final Dialog dialog, final Context context, final Profile profile, final NFCItemListManager list) {
        this.dialog = dialog;
        this.context = context;
        this.profile = profile;
        this.list = list;
    }

    public void onShow(DialogInterface di) {
        // The dismiss listeners set this static reference back to null.
        NFCOverviewListFragment.dialog = dialog;
        AdBannerManager.release();
        View content = dialog.findViewById(android.R.id.content);
        AdBannerManager.getInstance(context,
                NFCManagerListActivity.dialogWidth).attachTo(content);
        NFCManagerListActivity.appContext = context;
        // The owner comes from pendingTarget at show time rather than being passed in.
        NFCManagerListActivity.pendingOwner = NFCManagerListActivity.pendingTarget;
        // pendingProfile is set only by this show listener and is cleared by each of the dismiss
        // listeners shown.
        NFCManagerListActivity.pendingProfile = profile;
        NFCManagerListActivity.pendingCallback = list;
        // Action 1 stays in place until a dismiss listener resets it to -1.
        NFCManagerListActivity.pendingAction = 1;
    }
}
