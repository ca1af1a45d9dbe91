/*
 * Runs when the timer dialog closes. It clears the fragment's static currentDialog and moves the
 * ad banner back onto the fragment's rootView. It also resets pendingMode to -1, which undoes the
 * state set by TimerDialogShowListener. release is called before getInstance, the same order the
 * show listener uses.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class TimerDialogDismissListener implements DialogInterface.OnDismissListener {
    final TimersWeekListFragment fragment;

    TimerDialogDismissListener(TimersWeekListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        TimersWeekListFragment.currentDialog = null;
        AdBannerManager.release();
        AdBannerManager.getInstance(fragment.getActivity()).attachTo(fragment.rootView);
        TimersWeekListFragment.pendingMode = -1;
    }
}
