package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen background and redraws the preview.
 */
class BackgroundItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final SkinsActivity activity;

	BackgroundItemSelectedListener(SkinsActivity skinsActivity) {
		activity = skinsActivity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.preferences.edit().putInt("pref_skin_bg", position).commit();
		activity.refreshPreview();
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
