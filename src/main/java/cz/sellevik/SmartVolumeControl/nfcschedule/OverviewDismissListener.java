/*
 * Handles dismissal by undoing what a show listener did. It clears the static dialog reference and
 * moves the ad banner back to the root view of the screen given as owner. It then resets the
 * pending fields in NFCManagerListActivity, including item, index and extra.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class OverviewDismissListener implements DialogInterface.OnDismissListener {
    private final Object owner;
    private final Context context;

    OverviewDismissListener(final Object owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void onDismiss(DialogInterface di) {
        // Clearing this static reference marks that no dialog is open any more.
        NFCOverviewListFragment.dialog = null;
        AdBannerManager.release();

        // The branch is chosen by the runtime type of owner. For example, a ProfilesFragment gets
        // the banner on its rootView, while an owner of any other type leaves the banner released
        // and unattached.
        if (owner instanceof NFCOverviewListFragment) {
            AdBannerManager.getInstance(context).attachTo(
                    NFCOverviewListFragment.fragmentView);
        } else if (owner instanceof NFCManagerListActivity) {
            AdBannerManager.getInstance(context).attachTo(
                    NFCManagerListActivity.contentView);
        } else if (owner instanceof ProfilesFragment) {
            AdBannerManager.getInstance(context).attachTo(
                    ((ProfilesFragment) owner).rootView);
        }

        // Clear the state stored when the dialog was shown
        NFCManagerListActivity.appContext = null;
        // Clearing the owner and the callback drops the references that the static fields held to
        // the screen and the list.
        NFCManagerListActivity.pendingOwner = null;
        NFCManagerListActivity.pendingProfile = null;
        NFCManagerListActivity.pendingCallback = null;
        NFCManagerListActivity.pendingItem = null;
        // -1 is the reset value. The show listeners set pendingAction to 1, 2 or 3.
        NFCManagerListActivity.pendingIndex = -1;
        NFCManagerListActivity.pendingExtra = -1;
        NFCManagerListActivity.pendingAction = -1;
    }
}
