package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the full version and closes the limit dialog.
 */
class LimitedDialogDownloadListener implements View.OnClickListener {
	final LimitedDialogActivity activity;

	LimitedDialogDownloadListener(LimitedDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri marketUri = Uri.parse("market://details?id=cz.sellevik.SmartVolumeControlPlus");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
		activity.finish();
	}
}
