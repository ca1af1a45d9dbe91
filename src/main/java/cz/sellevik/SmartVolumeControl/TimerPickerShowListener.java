/*
 * Runs when a picker dialog appears. It records the dialog as the static currentDialog and moves
 * the ad banner into the dialog's content view at dialogWidth. It stores the picker's index and
 * tag as pendingType and pendingName, and sets pendingMode to 2. This separates it from the edit
 * dialog's mode 1. TimerPickerDismissListener resets the mode to -1 on close.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class TimerPickerShowListener implements DialogInterface.OnShowListener {
    final TimersWeekListFragment fragment;
    private final Dialog dialog;
    private final int index;
    private final String tag;

    TimerPickerShowListener(TimersWeekListFragment fragment, Dialog dialog, int index, String tag) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.index = index;
        this.tag = tag;
    }

    @Override
    public void onShow(DialogInterface dialog1) {
        TimersWeekListFragment.currentDialog = dialog;
        AdBannerManager.release();
        View contentView = dialog.findViewById(android.R.id.content);
        AdBannerManager.getInstance(fragment.getActivity(),
                TimersWeekListFragment.dialogWidth)
                .attachTo(contentView);
        TimersWeekListFragment.pendingType = index;
        TimersWeekListFragment.pendingName = tag;
        // pendingMode is set last, after the index and tag are stored.
        TimersWeekListFragment.pendingMode = 2;
    }
}
