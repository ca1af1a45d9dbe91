/*
 * Handles dismissal. It clears the static dialog reference, releases the ad banner and reattaches
 * it to the owner screen's root view, then resets the pending state in NFCManagerListActivity.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

/**
 * Same reset as OverviewDismissListener, except that pendingIndex is left as it is.
 */
class ResetStateDismissListener implements DialogInterface.OnDismissListener {
    private final Object owner;
    private final Context context;

    ResetStateDismissListener(final Object owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void onDismiss(DialogInterface di) {
        NFCOverviewListFragment.dialog = null;
        AdBannerManager.release();

        // The branch is chosen by the runtime type of owner. For example, an
        // NFCManagerListActivity gets the banner on contentView, while any type not listed here
        // leaves the banner released.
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
        NFCManagerListActivity.pendingOwner = null;
        NFCManagerListActivity.pendingProfile = null;
        NFCManagerListActivity.pendingCallback = null;
        NFCManagerListActivity.pendingItem = null;
        // pendingIndex is not touched here, so a value stored earlier, such as the position
        // written by OverviewShowListener, remains after this dismiss.
        NFCManagerListActivity.pendingExtra = -1;
        NFCManagerListActivity.pendingAction = -1;
    }
}
