/*
 * Back button of the no-day alert: shows the fragment's timer dialog again after
 * AddTimerClickListener2 dismissed it before raising the alert.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class ReshowDialogClickListener implements DialogInterface.OnClickListener {
	final AddTimerClickListener2 parent;
	ReshowDialogClickListener(AddTimerClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.timerDialog.show();	
	}
	
}
