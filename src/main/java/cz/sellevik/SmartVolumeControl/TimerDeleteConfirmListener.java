/*
 * Deletes a confirmed timer and closes the edit dialog. It reaches the TimerListView through the
 * parent listener and removes the same index from timers, itemViews and the container's children,
 * which relies on those three staying aligned.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.DialogInterface;

//delete timer confirmed
	class TimerDeleteConfirmListener implements
        DialogInterface.OnClickListener {

                final TimerDeleteClickListener parent;

                private final Timer timer;
                private final Dialog dialog;

                TimerDeleteConfirmListener(TimerDeleteClickListener timerDeleteClickListener, Timer timer, Dialog dialog) {
                    this.parent = timerDeleteClickListener;
                    this.timer = timer;
                    this.dialog = dialog;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // remove clicked timer from list
                    for (int i = 0; i < parent.listView.timers.size(); i++) {
                            // Matched by identity, so only this exact Timer object is removed;
                            // with no match nothing is removed, but the dialog still closes.
                            if (this.timer == parent.listView.timers.get(i)) {
                                    // timer found
                                    parent.listView.timers.remove(i);
                                    parent.listView.itemViews.remove(i);
                                    parent.listView.container.removeViewAt(i);
                                    break;
                            }
                    }
                    // this.dialog is the edit dialog given to the constructor, not the alert
                    // passed in as a parameter.
                    this.dialog.dismiss();
                }
	}
