package cz.sellevik.SmartVolumeControl;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the picker's contact list by the text typed into the search field.
 */
class ContactSearchTextWatcher implements TextWatcher {
	final ContactPickerListActivity activity;

	ContactSearchTextWatcher(ContactPickerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		this.activity.contactAdapter.applyFilter(s.toString());
	}
}
