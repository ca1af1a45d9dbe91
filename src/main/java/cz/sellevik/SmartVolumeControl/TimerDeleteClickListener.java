/*
 * Asks before deleting a timer: a click only shows an alert whose OK button passes this listener,
 * the timer and the edit dialog on to TimerDeleteConfirmListener, while cancel just closes the
 * alert.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

//delete timer
	class TimerDeleteClickListener implements View.OnClickListener {
		
		final TimerListView listView;
		
                private final Timer timer;
                private final Dialog dialog;
		
		TimerDeleteClickListener(TimerListView listView, Timer timer, Dialog dialog) {
			this.listView = listView;
                        this.timer = timer;
                        this.dialog = dialog;
                }

                @Override
		public void onClick(View view) {
                    
                    // The alert is built on listView.context, and the edit dialog stays open until
                    // the delete is confirmed.
                    new AlertDialog.Builder(listView.context).setTitle(R.string.pref_profiles_timers_delete_title)
							.setMessage(R.string.pref_profiles_timers_delete_prompt)
							.setPositiveButton(R.string.ok_label, new TimerDeleteConfirmListener(this, timer, dialog)).setNegativeButton(R.string.cancel_label, null)
							.show();
		}
		
	}
