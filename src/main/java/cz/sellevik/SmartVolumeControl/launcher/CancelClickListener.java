package cz.sellevik.SmartVolumeControl.launcher;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AppPickerListActivity activity;

	CancelClickListener(AppPickerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Cancel carries no intent, so the caller gets no app list.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
