/*
 * Inserts colons into a MAC address as it is typed; only afterTextChanged does any work.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.text.Editable;
import android.text.TextWatcher;

class MacAddressTextWatcher implements TextWatcher {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing a third character into "AA" gives "AAB", length 3, so a colon goes
        // before the B, giving "AA:B". The pendingBssid comparison keeps the same text from being
        // processed twice.
        if (s.length() % 3 == 0 && !WifiManagerListActivity.pendingBssid.equals(s.toString()) && s.length() > 0 && s.charAt(s.length() - 1) != ':') {
            s.insert(s.length() - 1, ":");
            WifiManagerListActivity.pendingBssid = s.toString();
        }
    }
}
