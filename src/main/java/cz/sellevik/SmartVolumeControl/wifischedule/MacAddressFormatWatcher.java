/*
 * Formats a MAC address while the user types by inserting colon separators, and remembers the last
 * text it formatted in the shared static WifiManagerListActivity.pendingBssid so the same text is
 * not formatted twice.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.text.Editable;
import android.text.TextWatcher;

class MacAddressFormatWatcher implements TextWatcher
{
	public void onTextChanged( CharSequence s, int start, int before, int count ) {

	}

	public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

	}

	public void afterTextChanged( Editable s ) {
		// insert a ':' separator before every third typed character
		if (s.length() % 3 == 0 && !WifiManagerListActivity.pendingBssid.equals( s.toString() ) && s.length() > 0 && s.charAt( s.length() - 1) != ':')
		{
			// Example: typing "ABC" gives length 3, so a colon goes before the last character and
			// the text becomes "AB:C"; at "AB:CDE" the length is 6, and it becomes "AB:CD:E".
			s.insert(s.length() - 1, ":");
			WifiManagerListActivity.pendingBssid = s.toString();
		}
	}
}
