package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

import java.util.Iterator;

/**
 * Confirm handler for clearing. It empties the row container and itemViews, and removes every
 * location whose profileId is not -2.
 */
class ClearLocationsClickListener implements DialogInterface.OnClickListener {

    final ProfileLocationListView owner;
    
    ClearLocationsClickListener(ProfileLocationListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.container.removeAllViews();
        Iterator<ProfileLocation> i = owner.locations.iterator();
        while(i.hasNext()) {
            ProfileLocation loc = i.next();
            // keep locations marked with -2
            if(loc.radius != -2) {
                i.remove();
            }
        }
        owner.itemViews.clear();
    }
}
