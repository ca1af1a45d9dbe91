package cz.sellevik.SmartVolumeControl.launcher;

import android.view.View;

import java.util.Iterator;

class ToggleCheckListener implements View.OnClickListener {
	
	final AppListAdapter adapter;
	
	private final int position;

	ToggleCheckListener(AppListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	/**
	 * Flips the row's flag and copies it to the first allApps entry with the same package name, so
	 * the choice survives a filter change.
	 */
	@Override
	public void onClick(View v) {
		((AppInfo)adapter.visibleApps.get(position)).selected = !((AppInfo)adapter.visibleApps.get(position)).selected;
		// save toggle to allApps 
		for (Iterator it = adapter.allApps.iterator(); it.hasNext();) {
			AppInfo cur = (AppInfo) it.next();
			if (cur.packageName.equals(((AppInfo)adapter.visibleApps.get(position)).packageName)) {
				cur.selected = ((AppInfo)adapter.visibleApps.get(position)).selected;
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}
}
