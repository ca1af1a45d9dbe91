/*
 * The done button handler. It puts the adapter's selected contacts, with phone numbers and
 * ringtones filled in, under "extra_contacts" and finishes with result -1, which is RESULT_OK. If
 * getSelectedContacts returns null, that null is sent as is.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.View;

class ContactPickerDoneListener implements View.OnClickListener {
	final ContactPickerListActivity activity;

	ContactPickerDoneListener(ContactPickerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent response = new Intent();
		response.putParcelableArrayListExtra("extra_contacts", this.activity.contactAdapter.getSelectedContacts());
		this.activity.setResult(-1, response);
		this.activity.finish();
	}
}
