/*
 * Runs when a list dialog appears. It records the dialog as the fragment's current dialog and
 * moves the ad banner into the dialog's content view, sized with the activity's dialog width. It
 * also stores the context, owner, profile and controller in static fields of
 * WifiManagerListActivity so they outlive this listener; ListDismissListener clears them again.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class ListShowListener implements DialogInterface.OnShowListener {
    private final Dialog dialog;
    private final Context context;
    private final Object source;
    private final Profile profile;
    private final WifiItemListController listener;

    ListShowListener(Dialog dialog, Context context, Object source, Profile profile, WifiItemListController listener) {
        this.dialog = dialog;
        this.context = context;
        this.source = source;
        this.profile = profile;
        this.listener = listener;
    }

    @Override
    public void onShow(DialogInterface d) {
        WifiOverviewListFragment.dialog = this.dialog;
        AdBannerManager.release();

        View overlay = this.dialog.findViewById(android.R.id.content);
        AdBannerManager.getInstance(this.context, WifiManagerListActivity.dialogWidth).attachTo(overlay);
        WifiManagerListActivity.dialogContext = this.context;
        WifiManagerListActivity.dialogOwner = this.source;
        WifiManagerListActivity.pendingProfile = this.profile;
        WifiManagerListActivity.pendingCallback = listener;
        // This listener marks the pending action as 3; OverlayShowListener uses 2 for the same set
        // of fields.
        WifiManagerListActivity.pendingAction = 3;
    }
}
