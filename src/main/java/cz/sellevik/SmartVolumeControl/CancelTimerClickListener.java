/*
 * Closes the timer dialog from its cancel button, first setting listView.fromMode to true.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

//cancel dialog
	class CancelTimerClickListener implements View.OnClickListener {
            
                final TimerListView listView;
		
		private final Dialog dialog;
		
		CancelTimerClickListener(TimerListView listView, Dialog dialog) {
			this.listView = listView;
                        this.dialog = dialog;
                }
		
		@Override
		public void onClick(View view) {
                    listView.fromMode = true;
                    dialog.dismiss();
		}
	}
