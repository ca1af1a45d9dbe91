/*
 * A click toggles listView's time format; nothing else changes.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class RefreshTimersClickListener implements View.OnClickListener {
		
                final TimerListView listView;
                
                RefreshTimersClickListener(TimerListView listView) {
                        this.listView = listView;
                }
                @Override
		public void onClick(View view) {
                    listView.toggleTimeFormat();
                }
		
	}
