package cz.sellevik.SmartVolumeControl;

/**
 * A colour toggle that gets checked becomes the selected skin.
 */
class SkinToggleCheckListener implements OnToggleChangeListener {
	final SkinsActivity activity;

	SkinToggleCheckListener(SkinsActivity skinsActivity) {
		activity = skinsActivity;
	}

	public void onToggleChanged(CustomToggleButton button, boolean checked) {
		if (checked) {
			activity.selectSkin(button);
		}
	}
}
