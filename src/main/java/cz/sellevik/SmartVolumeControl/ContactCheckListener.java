/*
 * Handles a tap on a contact row in multi-select mode by moving the tapped visible contact through
 * its raiseVolume/vibrate states. It then copies the new flags to the matching entry in
 * allContacts by contactId. If both flags end up off, it removes that contact from the preselected
 * list, and it finally redraws the list.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

import java.util.Iterator;

class ContactCheckListener implements View.OnClickListener {
	private final int position;
	final ContactListAdapter adapter;

	ContactCheckListener(ContactListAdapter caller, int position) {
		this.adapter = caller;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Written as (raise, vibrate), normal mode cycles (F,F)→(T,F)→(F,T)→(T,T)→(F,F). In
		// selectAllMode the cycle is (F,F)→(T,F)→(T,T)→(F,F), and a (F,T) contact goes to (T,T).
		if (((Contact) this.adapter.visibleContacts.get(this.position)).raiseVolume) {
			if (((Contact) this.adapter.visibleContacts.get(this.position)).vibrate) {
				((Contact) this.adapter.visibleContacts.get(this.position)).raiseVolume = false;
				((Contact) this.adapter.visibleContacts.get(this.position)).vibrate = false;
			} else if (ContactListAdapter.selectAllMode) {
				((Contact) this.adapter.visibleContacts.get(this.position)).raiseVolume = true;
				((Contact) this.adapter.visibleContacts.get(this.position)).vibrate = true;
			} else {
				((Contact) this.adapter.visibleContacts.get(this.position)).raiseVolume = false;
				((Contact) this.adapter.visibleContacts.get(this.position)).vibrate = true;
			}
		} else if (((Contact) this.adapter.visibleContacts.get(this.position)).vibrate) {
			((Contact) this.adapter.visibleContacts.get(this.position)).raiseVolume = true;
			((Contact) this.adapter.visibleContacts.get(this.position)).vibrate = true;
		} else {
			((Contact) this.adapter.visibleContacts.get(this.position)).raiseVolume = true;
			((Contact) this.adapter.visibleContacts.get(this.position)).vibrate = false;
		}

		// visibleContacts may be the filtered list. The first entry in allContacts with the same
		// contactId receives the flags, and the loop then stops.
		Iterator i = this.adapter.allContacts.iterator();
		while (i.hasNext()) {
			Contact contact = (Contact) i.next();
			if (contact.contactId == ((Contact) this.adapter.visibleContacts.get(this.position)).contactId) {
				contact.raiseVolume = ((Contact) this.adapter.visibleContacts.get(this.position)).raiseVolume;
				contact.vibrate = ((Contact) this.adapter.visibleContacts.get(this.position)).vibrate;
				break;
			}
		}
		// Every preselected entry with this id is dropped once both flags are off, so
		// getSelectedContacts cannot add it back from the preselected list.
		i = this.adapter.preselected.iterator();

		while (i.hasNext()) {
			Contact current = (Contact) i.next();
			if ((current.contactId == ((Contact) this.adapter.visibleContacts.get(this.position)).contactId)
					&& (!((Contact) this.adapter.visibleContacts.get(this.position)).raiseVolume)
					&& (!((Contact) this.adapter.visibleContacts.get(this.position)).vibrate)) {
				i.remove();
			}
		}
		this.adapter.notifyDataSetChanged();
	}
}
