/*
 * Runs when a timer edit dialog appears. It records the dialog as the fragment's static
 * currentDialog and moves the ad banner into the dialog's content view at dialogWidth. It stores
 * the edited item as pendingTimer with pendingMode 1. TimerDialogDismissListener clears this state
 * when the dialog closes.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class TimerDialogShowListener implements DialogInterface.OnShowListener {
    final TimersWeekListFragment fragment;
    private final Dialog dialog;
    private final WeekTimerItem item;

    TimerDialogShowListener(TimersWeekListFragment fragment, Dialog dialog, WeekTimerItem item) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onShow(DialogInterface dialog1) {
        TimersWeekListFragment.currentDialog = dialog;
        AdBannerManager.release();
        // The content view is found through the stored dialog rather than dialog1, so the banner
        // goes into the dialog this listener was built with.
        View contentView = dialog.findViewById(android.R.id.content);
        AdBannerManager.getInstance(fragment.getActivity(),
                TimersWeekListFragment.dialogWidth)
                .attachTo(contentView);
        TimersWeekListFragment.pendingTimer = item;
        TimersWeekListFragment.pendingMode = 1;
    }
}
