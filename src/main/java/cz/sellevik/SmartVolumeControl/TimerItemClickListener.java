/*
 * Opens the edit dialog for a tapped row: the view's index in itemViews, found by identity, picks
 * the timer at the same index in timers, and a view not in the list does nothing.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

//edit timer
	class TimerItemClickListener implements View.OnClickListener {
		
		final TimerListView listView;
		
		TimerItemClickListener(TimerListView listView) {
			this.listView = listView;
		}

		@Override
		public void onClick(View view) {
			// find clicked view
			for (int i = 0; i < listView.itemViews.size(); i++) {
				if (view == listView.itemViews.get(i)) {
					// found
					final Timer timer = listView.timers.get(i);
					listView.showEditDialog(timer);
					break;
				}
			}
		}
	}
