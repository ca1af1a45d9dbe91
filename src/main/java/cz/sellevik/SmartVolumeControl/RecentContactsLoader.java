package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateUtils;

import java.util.ArrayList;

/**
 * Reads the last callers from the call log, newest first, one Contact per number. position holds
 * the call direction (1 outgoing, 2 incoming, 3 missed) and label the date and time of the call.
 * A number that is not in the contacts gets contactId -1 and the number as its name.
 */
public class RecentContactsLoader {

	private Context context;

	public RecentContactsLoader(Context context) {
		this.context = context;
	}

	/**
	 * Returns at most count different numbers, looking at no more than maxCalls call log entries.
	 */
	public ArrayList<Contact> getRecentContacts(int count, int maxCalls) {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		Cursor calls = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE },
				null, null, CallLog.Calls.DATE + " DESC");
		if (calls == null) {
			return contacts;
		}
		int scanned = 0;
		while (calls.moveToNext() && scanned < maxCalls && contacts.size() < count) {
			scanned++;
			String number = calls.getString(0);
			if (number == null || number.length() == 0) {
				continue;
			}
			boolean known = false;
			for (Contact c : contacts) {
				if (PhoneNumberUtils.compare(c.phoneNumbers.get(0), number)) {
					known = true;
					break;
				}
			}
			if (known) {
				continue;
			}

			Contact contact = new Contact();
			contact.phoneNumbers.add(number);
			contact.displayName = number;
			contact.timestamp = calls.getLong(2);
			contact.label = DateUtils.formatDateTime(context, contact.timestamp,
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
			switch (calls.getInt(1)) {
				case CallLog.Calls.OUTGOING_TYPE:
					contact.position = 1;
					break;
				case CallLog.Calls.INCOMING_TYPE:
					contact.position = 2;
					break;
				case CallLog.Calls.MISSED_TYPE:
					contact.position = 3;
					break;
			}

			Cursor lookup = context.getContentResolver().query(
					Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
					new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (lookup != null) {
				if (lookup.moveToFirst()) {
					contact.contactId = lookup.getLong(0);
					contact.displayName = lookup.getString(1);
				}
				lookup.close();
			}
			contacts.add(contact);
		}
		calls.close();
		return contacts;
	}
}
