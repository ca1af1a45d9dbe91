/*
 * Runs when the timer edit dialog appears. It publishes the dialog and the edited timer through
 * TimerListView's static fields and moves the ad banner into the dialog's content view, using the
 * dialog width that showEditDialog stored last.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class DialogShowListener3 implements DialogInterface.OnShowListener {
    final TimerListView owner;
    private final Dialog dialog;
    private final Timer timer;

    DialogShowListener3(TimerListView owner, Dialog dialog, Timer timer) {
        this.owner = owner;
        this.dialog = dialog;
        this.timer = timer;
    }

    public void onShow(DialogInterface dialogInterface) {
        TimerListView.editDialog = dialog;
        AdBannerManager.release();
        View viewGroup = dialog.findViewById(android.R.id.content);
        AdBannerManager.getInstance(owner.context, TimerListView.dialogWidth).attachTo(viewGroup);
        TimerListView.editedTimer = timer;
    }
}
