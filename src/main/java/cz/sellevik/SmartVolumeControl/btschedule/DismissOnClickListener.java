/*
 * Click handler whose only effect is dismissing the stored dialog when its view is clicked.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Dialog;
import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissOnClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
