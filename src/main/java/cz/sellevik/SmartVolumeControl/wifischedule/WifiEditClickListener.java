/*
 * Click handler that closes the current dialog and then opens the system add dialog through
 * WifiManagerListActivity.showSystemAddDialog, passing on the target, profile and list controller
 * so the new dialog reports to the same screen.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cz.sellevik.SmartVolumeControl.Profile;

class WifiEditClickListener implements View.OnClickListener {
    private final Object target;
    private final WifiItemListController listController;
    private final Profile profile;
    private final Context context;
    private final Dialog dialog;

    WifiEditClickListener(final Dialog dialog, final Context context,
            final Object target, final Profile profile,
            final WifiItemListController listController) {
        this.dialog = dialog;
        this.context = context;
        this.target = target;
        this.profile = profile;
        this.listController = listController;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
        WifiManagerListActivity.showSystemAddDialog(context, false, target, profile, listController);
    }
}
