/*
 * Finishes ChangeProfileActivity when its profile dialog is cancelled, so the activity does not
 * stay open after the dialog closes.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class ProfileCancelListener implements DialogInterface.OnCancelListener {
	final ChangeProfileActivity activity;

	ProfileCancelListener(ChangeProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
