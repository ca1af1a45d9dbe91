/*
 * Forwards an item click to the fragment's handleListItem, passing evenList and evenAdapter
 * together with the clicked position.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

class SecondListClickListener implements AdapterView.OnItemClickListener {

	final TimersWeekListFragment f;

	SecondListClickListener(TimersWeekListFragment fragment) {
		this.f = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		f.handleListItem(f.evenList, f.evenAdapter, position);
	}

}
