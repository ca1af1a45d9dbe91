/*
 * Saves a row's on/off toggle in the NFC overview. The new state goes onto the item and into the
 * database for the row's profile, unless switching it on would clash with another profile.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.database.sqlite.SQLiteException;
import android.widget.CompoundButton;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;

class NFCItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final NFCOverviewListAdapter owner;

    private final NFCItem item;
    private final Profile profile;

    NFCItemCheckedListener(NFCOverviewListAdapter adapter, NFCItem item, Profile profile) {
        this.owner = adapter;
        this.item = item;
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.enabled = isChecked;
        // Only switching on is checked. When warnGlobalOverlap returns true, the button and the
        // item are rolled back to off and nothing is saved here.
        if (isChecked && NFCItem.warnGlobalOverlap(owner.context, profile, item, true)) {
            // Because the state changes, setChecked(false) fires this listener again with false,
            // which takes the else branch and stores the disabled state.
            buttonView.setChecked(false);
            item.enabled = false;
        } else {
            try {
                DatabaseHelper.setNfcEnabledForProfile(owner.context, item, profile.profileId);
            } catch (SQLiteException ex) {
                Toast.makeText(owner.context, R.string.nfc_overview_save_error_msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
