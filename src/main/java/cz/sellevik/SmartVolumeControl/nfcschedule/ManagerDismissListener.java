package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

/**
 * Clears exactly the fields PickerShowListener sets, choosing the banner container from
 * pendingTarget rather than a captured owner.
 */
class ManagerDismissListener implements DialogInterface.OnDismissListener {
    private final Context context;

    ManagerDismissListener(final Context context) {
        this.context = context;
    }

    public void onDismiss(DialogInterface di) {
        NFCOverviewListFragment.dialog = null;
        AdBannerManager.release();

        // pendingTarget is read at dismiss time, so it must still refer to the screen that opened
        // the dialog.
        if (NFCManagerListActivity.pendingTarget instanceof NFCOverviewListFragment) {
            AdBannerManager.getInstance(context).attachTo(
                    NFCOverviewListFragment.fragmentView);
        } else if (NFCManagerListActivity.pendingTarget instanceof NFCManagerListActivity) {
            AdBannerManager.getInstance(context).attachTo(
                    NFCManagerListActivity.contentView);
        } else if (NFCManagerListActivity.pendingTarget instanceof ProfilesFragment) {
            AdBannerManager.getInstance(context).attachTo(
                    ((ProfilesFragment) NFCManagerListActivity.pendingTarget).rootView);
        }

        // Clear the state stored when the dialog was shown
        NFCManagerListActivity.appContext = null;
        NFCManagerListActivity.pendingOwner = null;
        NFCManagerListActivity.pendingProfile = null;
        NFCManagerListActivity.pendingCallback = null;
        NFCManagerListActivity.pendingAction = -1;
    }
}
