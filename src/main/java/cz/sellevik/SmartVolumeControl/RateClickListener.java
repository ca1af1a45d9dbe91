package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page to rate the app, the same page the rate prompt opens.
 */
class RateClickListener implements View.OnClickListener {
	final AboutDialogActivity activity;

	RateClickListener(AboutDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=cz.sellevik.SmartVolumeControlPlus")));
	}
}
