package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

/**
 * Clears exactly the fields PickerShowListener sets, choosing the banner container from
 * currentOwner rather than a captured owner.
 */
class ManagerDismissListener implements DialogInterface.OnDismissListener {
    private final Context context;

    ManagerDismissListener(final Context context) {
        this.context = context;
    }

    public void onDismiss(DialogInterface di) {
        NFCOverviewListFragment.shownDialog = null;
        AdBannerManager.release();

        // currentOwner is read at dismiss time, so it must still refer to the screen that opened
        // the dialog.
        if (NFCManagerListActivity.currentOwner instanceof NFCOverviewListFragment) {
            AdBannerManager.getInstance(context).attachTo(
                    NFCOverviewListFragment.adContainer);
        } else if (NFCManagerListActivity.currentOwner instanceof NFCManagerListActivity) {
            AdBannerManager.getInstance(context).attachTo(
                    NFCManagerListActivity.adContainer);
        } else if (NFCManagerListActivity.currentOwner instanceof ProfilesFragment) {
            AdBannerManager.getInstance(context).attachTo(
                    ((ProfilesFragment) NFCManagerListActivity.currentOwner).adContainer);
        }

        // Clear the state stored when the dialog was shown
        NFCManagerListActivity.dialogContext = null;
        NFCManagerListActivity.dialogOwner = null;
        NFCManagerListActivity.dialogProfile = null;
        NFCManagerListActivity.dialogList = null;
        NFCManagerListActivity.dialogMode = -1;
    }
}
