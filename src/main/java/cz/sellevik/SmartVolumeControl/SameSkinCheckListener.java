package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Stores whether one skin is used for everything; the per-type skin buttons show only when not.
 */
class SameSkinCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SkinsActivity activity;

	SameSkinCheckListener(SkinsActivity skinsActivity) {
		activity = skinsActivity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.preferences.edit().putBoolean("pref_skin_same_skin_enabled", isChecked).commit();
		activity.indicatorSkinLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
		activity.refreshPreview();
	}
}
