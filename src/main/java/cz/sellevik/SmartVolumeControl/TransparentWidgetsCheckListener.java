package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

/**
 * Stores whether widgets are drawn without background and redraws the preview.
 */
class TransparentWidgetsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SkinsActivity activity;

	TransparentWidgetsCheckListener(SkinsActivity skinsActivity) {
		activity = skinsActivity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.preferences.edit().putBoolean("pref_skin_transparent_widgets_enabled", isChecked).commit();
		activity.refreshPreview();
	}
}
