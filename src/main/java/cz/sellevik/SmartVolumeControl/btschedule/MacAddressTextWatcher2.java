/*
 * Inserts colons into a MAC address as it is typed. The last formatted value is kept in
 * BTManagerListActivity.lastMac so the same text is not processed twice.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.text.Editable;
import android.text.TextWatcher;

class MacAddressTextWatcher2 implements TextWatcher {
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if((s.length() % 3) == 0) {
			if(!BTManagerListActivity.lastMac.equals(s.toString()) && s.length() > 0) {
				// Example: typing "AB1" gives length 3, ending not in ':', so ':' goes before the
				// last character to make "AB:1"; the insert re-fires this method, but length 4
				// fails the modulo test.
				if(s.charAt(s.length() - 1) != ':') {
					s.insert(s.length() - 1, ":");
					BTManagerListActivity.lastMac = s.toString();
				}
			}
		}
	}
}
