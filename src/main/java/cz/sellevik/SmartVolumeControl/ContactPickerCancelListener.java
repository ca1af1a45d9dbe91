/*
 * The cancel button handler for the contact picker. It sets result code 0, which is
 * Activity.RESULT_CANCELED, and finishes the activity without returning data.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class ContactPickerCancelListener implements View.OnClickListener {
	final ContactPickerListActivity activity;

	ContactPickerCancelListener(ContactPickerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.setResult(0);
		this.activity.finish();
	}
}
