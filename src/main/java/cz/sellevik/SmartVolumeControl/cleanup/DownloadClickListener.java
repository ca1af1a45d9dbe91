package cz.sellevik.SmartVolumeControl.cleanup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the full version from the banner info dialog and closes the dialog.
 */
class DownloadClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Context context;

	DownloadClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Uri marketUri = Uri.parse("market://details?id=cz.sellevik.SmartVolumeControlPlus");
		context.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
	}
}
