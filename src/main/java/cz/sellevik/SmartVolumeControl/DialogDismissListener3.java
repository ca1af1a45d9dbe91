/*
 * Click handler that only closes the dialog passed to its constructor.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener3 implements View.OnClickListener {
	private final Dialog dialog3;

	DialogDismissListener3(Dialog dialog3) {
		this.dialog3 = dialog3;
	}

	@Override
	public void onClick(View v) {
		dialog3.dismiss();
	}
}
