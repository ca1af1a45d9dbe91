/*
 * Dismiss handler for the WiFi dialogs that undoes what WifiDialogShowListener sets up. It clears
 * the shared static dialog reference and the pending-dialog fields, and moves the ad banner out of
 * the dialog back to the root view of the host screen.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class WifiDialogDismissListener implements DialogInterface.OnDismissListener {
    private final Object target;
    private final Context context;

    WifiDialogDismissListener(final Object target, final Context context) {
        this.target = target;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With this null, WifiOverviewListFragment.onConfigurationChanged sees no open dialog and
        // reattaches the banner instead of restoring a dialog.
        WifiOverviewListFragment.dialog = null;

        AdBannerManager.release();
        if (target instanceof WifiOverviewListFragment) {
            AdBannerManager.getInstance(context).attachTo(WifiOverviewListFragment.rootView);
        } else if (target instanceof WifiManagerListActivity) {
            AdBannerManager.getInstance(context).attachTo(WifiManagerListActivity.rootView);
        } else if (target instanceof ProfilesFragment) {
            AdBannerManager.getInstance(context).attachTo(((ProfilesFragment) target).rootView);
        }

        WifiManagerListActivity.dialogContext = null;
        WifiManagerListActivity.dialogOwner = null;
        WifiManagerListActivity.pendingProfile = null;
        WifiManagerListActivity.pendingCallback = null;
        WifiManagerListActivity.pendingItem = null;
        // The -1 values match none of the cases 1 to 4 that the fragment's restore switch handles.
        WifiManagerListActivity.pendingItemType = -1;
        WifiManagerListActivity.pendingItemIndex = -1;
        WifiManagerListActivity.pendingAction = -1;
    }
}
