package cz.sellevik.SmartVolumeControl.launcher;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final AppPickerListActivity activity;
	
	private final Dialog dialog;
	
	DismissClickListener(AppPickerListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Closes the tutorial only; the preference is unchanged, so it shows again on the next
		// launch.
		dialog.dismiss();
	}
}
