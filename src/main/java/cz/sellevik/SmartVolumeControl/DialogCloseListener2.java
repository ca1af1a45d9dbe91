/*
 * Click handler that dismisses the dialog it was built with. Clicking changes nothing else,
 * neither preferences nor fragment state.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener2 implements View.OnClickListener {
	final VolumeFragment fragment;
	private final Dialog dialog;

	DialogCloseListener2(VolumeFragment volumeFragment, Dialog dialog) {
		this.fragment = volumeFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
