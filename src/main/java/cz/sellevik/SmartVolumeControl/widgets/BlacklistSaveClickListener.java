/*
 * Adds each checked contact from the blacklist dialog to the profile's delayed contacts unless one
 * of its numbers is already there, then saves the profile and closes the dialog.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.CheckBox;

import cz.sellevik.SmartVolumeControl.Contact;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;

class BlacklistSaveClickListener implements View.OnClickListener {

    final WidgetLastToBlacklistDialogActivity activity;
    private final Profile profile;

    BlacklistSaveClickListener(WidgetLastToBlacklistDialogActivity activity, Profile profile) {
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        for (CheckBox checkBox : activity.checkBoxes) {
            if (!checkBox.isChecked())
                continue;

            Contact contact = (Contact) checkBox.getTag();
            // For a negative contact id, the display name replaces the first phone number, so that
            // value is what gets compared and stored. The list must hold at least one entry.
            if (contact.contactId < 0) {
                contact.phoneNumbers.set(0, contact.displayName);
            }

            // check if the contact's number isn't already in profile
            boolean found = false;
            // PhoneNumberUtils.compare tolerates formatting differences. New contacts are appended
            // while the outer loop runs, so two checked boxes with the same number add it only
            // once.
            for (Contact pc : profile.delayedContacts) {
                for (String pn : pc.phoneNumbers) {
                    if (PhoneNumberUtils.compare(pn, contact.phoneNumbers.get(0))) {
                        found = true;
                        break;
                    }
                }
                if (found)
                    break;
            }

            if (!found) {
                profile.delayedContacts.add(contact);
            }
        }

        // save profile
        DatabaseHelper.updateProfile(activity.context, profile);

        // close dialog
        activity.dialog.dismiss();
    }

}
