package cz.sellevik.SmartVolumeControl.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OkClickListener implements View.OnClickListener {
	final AppPickerListActivity activity;

	OkClickListener(AppPickerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The list comes from allApps, so ticked apps hidden by the current search are still
		// returned.
		intent.putParcelableArrayListExtra("extra_aps", activity.adapter.getSelectedApps());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
