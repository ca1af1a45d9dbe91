/*
 * Closes the dialog and starts NFCManagerListActivity in pick mode with request code 7894. The
 * launch goes through the fragment stored in pendingTarget, so the result is delivered to that
 * fragment.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.ProfilesFragment;

class PickNfcItemClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;

    PickNfcItemClickListener(final Dialog dialog, final Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public void onClick(View v) {
        dialog.dismiss();
        MainTabsActivity.finishOnLeave = false;
        Intent intent = new Intent(context, NFCManagerListActivity.class);
        // The boolean extra action_pick marks this launch as a pick request.
        intent.putExtra("action_pick", true);

        // If pendingTarget is neither of these fragment types, for example null or the manager
        // activity, the dialog still closes but nothing is launched.
        if (NFCManagerListActivity.pendingTarget instanceof NFCOverviewListFragment) {
            ((NFCOverviewListFragment) NFCManagerListActivity.pendingTarget).startActivityForResult(intent,
                    7894);
        } else if (NFCManagerListActivity.pendingTarget instanceof ProfilesFragment) {
            ((ProfilesFragment) NFCManagerListActivity.pendingTarget).startActivityForResult(intent,
                    7894);
        }
    }
}
