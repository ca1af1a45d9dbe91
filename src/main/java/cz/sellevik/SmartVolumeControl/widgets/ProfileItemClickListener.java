/*
 * Handles a pick in the profile list by closing the picker and asking the activity to show a
 * shortcut for the chosen profile.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.view.View;
import android.widget.AdapterView;

import cz.sellevik.SmartVolumeControl.Profile;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final Widget1x1ProfileShortcutConfigActivity activity;

    ProfileItemClickListener(Widget1x1ProfileShortcutConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is a static field of the activity class, so it is reached through the class
        // rather than the instance.
        Widget1x1ProfileShortcutConfigActivity.dialog.dismiss();
        // position indexes activity.profiles, the same list ProfileListAdapter displays, so rows
        // and profiles line up.
        activity.showProfileShortcut((Profile) activity.profiles.get(position));
    }
}
