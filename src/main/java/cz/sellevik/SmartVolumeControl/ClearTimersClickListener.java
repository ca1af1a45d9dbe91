/*
 * When confirmed, empties the timer list: the container's child views and the timers and itemViews
 * lists are cleared together, so they stay index-aligned.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

//clear timers
	class ClearTimersClickListener implements
			DialogInterface.OnClickListener {
		
		final TimerListView listView;
		
		ClearTimersClickListener(TimerListView listView) {
			this.listView = listView;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			listView.container.removeAllViews();
			listView.timers.clear();
			listView.itemViews.clear();
		}
	}
