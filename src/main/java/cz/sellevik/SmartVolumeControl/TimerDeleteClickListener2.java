/*
 * Asks for confirmation before deleting a timer from the edit dialog. Tapping OK hands the item
 * and the edit dialog to TimerDeleteConfirmListener2, which does the deletion. Tapping cancel only
 * closes the prompt and leaves both the timer and the edit dialog untouched.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class TimerDeleteClickListener2 implements View.OnClickListener {
    final TimersWeekListFragment fragment;
    private final WeekTimerItem item;
    private final Dialog dialog;

    TimerDeleteClickListener2(TimersWeekListFragment fragment, WeekTimerItem item,
                              Dialog dialog) {
        this.fragment = fragment;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The prompt uses the fragment's activity as its context. The confirm listener gets this
        // instance so that it can reach the fragment through it.
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.pref_profiles_timers_delete_title)
                .setMessage(R.string.pref_profiles_timers_delete_prompt)
                .setPositiveButton(R.string.ok_label, new TimerDeleteConfirmListener2(this,
                        item, dialog))
                .setNegativeButton(R.string.cancel_label, null)
                .show();
    }
}
