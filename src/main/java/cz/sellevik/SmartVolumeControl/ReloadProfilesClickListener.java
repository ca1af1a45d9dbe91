/*
 * On click, calls AppRater.countLaunch and then asks the fragment to toggle its time format.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class ReloadProfilesClickListener implements View.OnClickListener {
	final ProfilesFragment fragment;
	ReloadProfilesClickListener(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AppRater.countLaunch(fragment.context);
		fragment.toggleTimeFormat();
	}
	
}
