/*
 * Copies every volume seek bar and both vibration toggles into the fragment's fields, closes the
 * volume dialog and applies those levels. It then reloads the contact list for the current
 * profile. Each loaded contact is logged with its ringtone URI, and the contact picker button
 * label is rewritten with the new count.
 */
package cz.sellevik.SmartVolumeControl;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class ContactsReloadClickListener implements View.OnClickListener {
	final ProfilesFragment fragment;
	ContactsReloadClickListener(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// These values are copied before the dialog is dismissed and applyVolumeLevels runs.
		fragment.ringVolume = fragment.ringerSeekBar.getProgress();
		fragment.notificationVolume = fragment.notifSeekBar.getProgress();
		fragment.mediaVolume = fragment.mediaSeekBar.getProgress();
		fragment.alarmVolume = fragment.alarmSeekBar.getProgress();
		fragment.systemVolume = fragment.systemSeekBar.getProgress();
		fragment.inCallVolume = fragment.inCallSeekBar.getProgress();
		fragment.btVolume = fragment.btSeekBar.getProgress();
		fragment.silentRinger = fragment.ringerVibrationToggle.isChecked();
		fragment.vibrateOnRing = fragment.notifVibrationToggle.isChecked();
		fragment.volumeDialog.dismiss();
		fragment.applyVolumeLevels();
		// Which contact query runs depends on whether the saved ring level is zero.
		if (fragment.ringVolume == 0) {
			fragment.contacts = DatabaseHelper.getContacts(fragment.context,
					fragment.currentProfileId, true, null);
		} else {
			fragment.contacts = DatabaseHelper.getContacts(fragment.context,
					fragment.currentProfileId, false, null);
		}
		String uriName;
		for(Contact contact : (ArrayList<Contact>) fragment.contacts){
			if(contact.ringtoneUri == null){
				// A contact without a ringtone is logged with the text "null".
				uriName = "null";
			}
			else{
				uriName = contact.ringtoneUri;
			}
			Log.w("SVC znovunacteni",contact.displayName+uriName );
		}
		
		String btnText = fragment.getString(R.string.contact_picker_btn_label);
		// The label resource has a format slot that takes the contact count; three loaded contacts
		// put "3" into the label.
		fragment.volumeForButton.setText(String.format(btnText, String.valueOf(fragment.contacts.size())));
	}
}
