package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

/**
 * Closes the choice dialog and asks for confirmation before removing the item from the profile.
 */
class WifiRemoveClickListener implements View.OnClickListener {
	final EditDeleteListener parent;
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final int index;
	private final WiFiItem item;
	private final int profileId;

	WifiRemoveClickListener(EditDeleteListener parent, Dialog dialog, Context context, Object target, int index, WiFiItem item, int profileId) {
		this.parent = parent;
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.index = index;
		this.item = item;
		this.profileId = profileId;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		new AlertDialog.Builder(context)
			.setTitle(R.string.wifi_delete_from_profile_label)
			.setMessage(R.string.wifi_delete_from_profile_prompt)
			.setPositiveButton(R.string.ok_label, new WifiRemoveConfirmListener(this, target, index, context, item, profileId))
			.setNegativeButton(R.string.cancel_label, null)
			.show();
	}
}
