/*
 * Saves and applies the preset at the tapped position in the activity's presets list. It then
 * dismisses the shared static preset dialog if one exists and finishes the activity. Positions
 * line up with PresetListAdapter, which reads the same list.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

class PresetItemClickListener implements AdapterView.OnItemClickListener {
	final ChangePresetActivity activity;

	PresetItemClickListener(ChangePresetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		this.activity.presets.get(position).saveAndApply(this.activity);
		if (ChangePresetActivity.presetDialog != null) {
			ChangePresetActivity.presetDialog.dismiss();
		}
		this.activity.finish();
	}
}
