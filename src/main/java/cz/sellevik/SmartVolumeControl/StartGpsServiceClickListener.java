/*
 * Handles a dialog's confirm button. It starts GPSProfilesService unless ServiceUtils reports it
 * already running, then sets the fragment's GPS service flag and checks its location toggle.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.Intent;

class StartGpsServiceClickListener implements DialogInterface.OnClickListener {
	final ProfilesFragment fragment;

	StartGpsServiceClickListener(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppRater.countLaunch(fragment.context);
		// The running check prevents a second startService call; the flag and toggle are set
		// either way.
		if (!ServiceUtils.isServiceRunning(fragment.getActivity(),
				GPSProfilesService.class.getName())) {
			fragment.getActivity()
					.startService(
							new Intent(fragment.getActivity(),
									GPSProfilesService.class));
		}
		fragment.gpsServiceRunning = true;
		fragment.locationToggle.setChecked(true);
	}
}
