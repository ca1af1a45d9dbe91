/*
 * Posted to the UI thread by ProfileLoadTask after the profiles list is set, to show the profile
 * dialog.
 */
package cz.sellevik.SmartVolumeControl;

class ProfileListRefresher implements Runnable {
	final ProfileLoadTask parent;

	ProfileListRefresher(ProfileLoadTask loader) {
		this.parent = loader;
	}

	@Override
	public void run() {
		this.parent.activity.showProfileDialog();
	}
}
