package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

import java.util.Iterator;

/**
 * Confirm handler for clearing. It removes every location whose radius is not -2, together with
 * its row, so the kept rows still line up with the kept locations.
 */
class ClearLocationsClickListener implements DialogInterface.OnClickListener {

    final ProfileLocationListView owner;
    
    ClearLocationsClickListener(ProfileLocationListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Iterator<ProfileLocation> i = owner.locations.iterator();
        int pos = 0;
        while(i.hasNext()) {
            ProfileLocation loc = i.next();
            // keep locations marked with -2
            if(loc.radius != -2) {
                i.remove();
                owner.itemViews.remove(pos);
                owner.container.removeViewAt(pos);
            } else {
                pos++;
            }
        }
    }
}
