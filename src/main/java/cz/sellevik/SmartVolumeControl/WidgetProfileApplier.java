package cz.sellevik.SmartVolumeControl;

class WidgetProfileApplier implements Runnable {
	private final int profileId;
	final ProfileLoadTask parent;

	WidgetProfileApplier(ProfileLoadTask loader, int profileId) {
		this.parent = loader;
		this.profileId = profileId;
	}

	@Override
	public void run() {
		// Posted to the UI thread by ProfileLoadTask. Looks the profile up by id and applies it.
		DatabaseHelper.getProfile(this.parent.activity, this.profileId).apply(this.parent.activity, true);
	}
}
