/*
 * Forwards an item click to the fragment's handleListItem, passing oddList and oddAdapter together
 * with the clicked position.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

class ThirdListClickListener implements AdapterView.OnItemClickListener {

	final TimersWeekListFragment f;

	ThirdListClickListener(TimersWeekListFragment fragment) {
		this.f = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		f.handleListItem(f.oddList, f.oddAdapter, position);
	}

}
