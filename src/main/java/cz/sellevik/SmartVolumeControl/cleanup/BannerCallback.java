package cz.sellevik.SmartVolumeControl.cleanup;

/**
 * Receives banner visibility changes: a hidden event and a visible flag.
 */
public interface BannerCallback {
	void onHidden();
	void onVisibilityChanged(boolean isVisible);
}
