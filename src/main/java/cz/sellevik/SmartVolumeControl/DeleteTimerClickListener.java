/*
 * Handles a row's remove button by asking for confirmation first. Only the OK button deletes: it
 * passes the clicked button on to ConfirmDeleteTimerListener. Cancel just closes the prompt.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.view.View;

class DeleteTimerClickListener implements View.OnClickListener {
    final TimerListView owner;

    DeleteTimerClickListener(TimerListView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        new AlertDialog.Builder(owner.context).setTitle(R.string.pref_profiles_timers_delete_title).setMessage(R.string.pref_profiles_timers_delete_prompt).setPositiveButton(R.string.ok_label, new ConfirmDeleteTimerListener(this, v)).setNegativeButton(R.string.cancel_label, null).show();
    }
}
