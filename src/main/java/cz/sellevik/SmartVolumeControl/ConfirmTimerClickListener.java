/*
 * Confirms the timer dialog: it calls AppRater.countLaunch, sets the fragment's fromSelected flag
 * to true, and then dismisses the timer dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class ConfirmTimerClickListener implements View.OnClickListener {
	final ProfilesFragment fragment;
	ConfirmTimerClickListener(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AppRater.countLaunch(fragment.context);
		fragment.fromSelected = true;
		fragment.timerDialog.dismiss();	
	}
	
}
