/*
 * Closes the dialog and starts NFCReaderWriterActivity for a result from whichever screen
 * pendingTarget holds. Before launching, it stores the caller and the request code in
 * NFCReaderWriterActivity's static fields. The code depends on the caller type: 7894 for the
 * manager activity, 8894 for the overview fragment and 9894 for the profiles fragment.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.ProfilesFragment;

class WriteNfcItemClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;

    WriteNfcItemClickListener(final Dialog dialog, final Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public void onClick(View v) {
        dialog.dismiss();
        MainTabsActivity.finishOnLeave = false;

        // Any other pendingTarget, including null, closes the dialog without launching anything.
        if (NFCManagerListActivity.pendingTarget instanceof NFCManagerListActivity) {
            // The static caller and requestCode are set before startActivityForResult, so they are
            // already in place when the new activity starts.
            NFCReaderWriterActivity.caller = NFCManagerListActivity.pendingTarget;
            // Each branch writes the same number to the static requestCode and to
            // startActivityForResult. 7894 is also the pick request code used by
            // PickNfcItemClickListener.
            NFCReaderWriterActivity.requestCode = 7894;
            ((NFCManagerListActivity) NFCManagerListActivity.pendingTarget).startActivityForResult(new Intent(
                            context, NFCReaderWriterActivity.class),
                    7894);
        } else if (NFCManagerListActivity.pendingTarget instanceof NFCOverviewListFragment) {
            NFCReaderWriterActivity.caller = NFCManagerListActivity.pendingTarget;
            // 8894 is used only for launches made from the overview fragment.
            NFCReaderWriterActivity.requestCode = 8894;
            ((NFCOverviewListFragment) NFCManagerListActivity.pendingTarget).startActivityForResult(new Intent(
                            context, NFCReaderWriterActivity.class),
                    8894);
        } else if (NFCManagerListActivity.pendingTarget instanceof ProfilesFragment) {
            NFCReaderWriterActivity.caller = NFCManagerListActivity.pendingTarget;
            // 9894 is used only for launches made from the profiles fragment.
            NFCReaderWriterActivity.requestCode = 9894;
            ((ProfilesFragment) NFCManagerListActivity.pendingTarget).startActivityForResult(new Intent(
                            context, NFCReaderWriterActivity.class),
                    9894);
        }
    }
}
