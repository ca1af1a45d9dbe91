/*
 * Forwards an item click to the fragment's handleListItem, passing allList and allAdapter together
 * with the clicked position.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

class FirstListClickListener implements AdapterView.OnItemClickListener {

	final TimersWeekListFragment f;

	FirstListClickListener(TimersWeekListFragment fragment) {
		this.f = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		f.handleListItem(f.allList, f.allAdapter, position);
	}

}
