/*
 * A dialog list handler. It looks up the tapped item in the items array given at construction by
 * its index and passes that item's text to the activity's returnPhoneNumber.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class ContactPickerOptionListener implements DialogInterface.OnClickListener {
	private final CharSequence[] items;
	final ContactPickerListActivity activity;

	ContactPickerOptionListener(ContactPickerListActivity activity, CharSequence[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.returnPhoneNumber(this.items[which].toString());
	}
}
