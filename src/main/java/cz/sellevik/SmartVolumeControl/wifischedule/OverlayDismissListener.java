/*
 * Undoes the global overlay state when an overlay dialog closes. It clears the fragment's dialog
 * reference, releases the ad banner and reattaches it to the root view of the screen that opened
 * the dialog. It then resets the pending fields in WifiManagerListActivity that
 * OverlayShowListener stored on show.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class OverlayDismissListener implements DialogInterface.OnDismissListener {
    private final Object source;
    private final Context context;

    OverlayDismissListener(Object source, Context context) {
        this.source = source;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        WifiOverviewListFragment.dialog = null;
        AdBannerManager.release();

        // A source of any other type gets no banner after the release above.
        if (this.source instanceof WifiOverviewListFragment)
            AdBannerManager.getInstance(this.context).attachTo(WifiOverviewListFragment.rootView);
        else if (this.source instanceof WifiManagerListActivity)
            AdBannerManager.getInstance(this.context).attachTo(WifiManagerListActivity.rootView);
        else if (this.source instanceof ProfilesFragment)
            AdBannerManager.getInstance(this.context).attachTo(((ProfilesFragment) source).rootView);
        WifiManagerListActivity.dialogContext = null;
        WifiManagerListActivity.dialogOwner = null;
        WifiManagerListActivity.pendingProfile = null;
        WifiManagerListActivity.pendingCallback = null;
        // -1 is the reset value; OverlayShowListener sets 2 when the overlay is shown.
        WifiManagerListActivity.pendingAction = -1;
    }
}
