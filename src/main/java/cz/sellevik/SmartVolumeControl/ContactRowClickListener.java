/*
 * The row handler for single-select mode. It casts the adapter's context to
 * ContactPickerListActivity and forwards the bound position and that visible contact's id to
 * onListItemClick, with null for the list and the view.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class ContactRowClickListener implements View.OnClickListener {
	final ContactListAdapter adapter;
	private final int position;

	ContactRowClickListener(ContactListAdapter caller, int position) {
		this.adapter = caller;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((ContactPickerListActivity) this.adapter.context).onListItemClick(null, null, this.position, ((Contact) this.adapter.visibleContacts.get(this.position)).contactId);
	}
}
