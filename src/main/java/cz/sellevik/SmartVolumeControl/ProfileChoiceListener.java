/*
 * Multi-choice dialog handler that saves an item's new checked state through
 * ProfileStore.saveProfile.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 *
 * Saves the checked state of an item in the multi-choice list.
 */
class ProfileChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final Preferences myparent;
    private final ArrayList items;

    ProfileChoiceListener(Preferences myparent, ArrayList items) {
        this.myparent = myparent;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position, boolean state) {
        // The clicked position indexes the supplied list, so the list must hold ListItem objects
        // in the dialog's order; any other element type throws ClassCastException.
        ListItem item = (ListItem) items.get(position);
        ProfileStore.saveProfile(myparent, item, state);
    }
}
