/*
 * Runs when the user confirms a delete. It removes the item's timer through DatabaseHelper, then
 * closes the edit dialog it was given and has the fragment rebuild its lists. A failed delete
 * shows a toast, but the dialog still closes and the lists still refresh.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

class TimerDeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final TimerDeleteClickListener2 parent;
    private final WeekTimerItem item;
    private final Dialog dialog;

    TimerDeleteConfirmListener2(TimerDeleteClickListener2 parent, WeekTimerItem item,
                                Dialog dialog) {
        this.parent = parent;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        try {
            // The row is identified by both item.timer and item.position, and both are passed to
            // DatabaseHelper.deleteTimer.
            DatabaseHelper.deleteTimer(parent.fragment.getActivity(), item.timer, item.position);
        } catch (SQLiteException e) {
            Toast.makeText(parent.fragment.getActivity(), R.string.timers_week_save_error_msg,
                    Toast.LENGTH_LONG).show();
        }
        // The dialog closed here is the stored edit dialog, not dialog1. dialog1 is the
        // confirmation prompt that received the button click.
        dialog.dismiss();
        parent.fragment.refreshLists();
    }
}
