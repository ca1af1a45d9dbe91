/*
 * Finishes ChangePresetActivity when its preset dialog is cancelled, so the activity does not stay
 * open after the dialog closes.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class PresetCancelListener implements DialogInterface.OnCancelListener {
	final ChangePresetActivity activity;

	PresetCancelListener(ChangePresetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
