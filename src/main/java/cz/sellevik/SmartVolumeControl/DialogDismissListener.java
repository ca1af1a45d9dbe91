/*
 * Dismiss handler for the location picker dialog. It clears the static dialog references, moves
 * the shared ad banner back to the screen that opened the dialog, and forgets the stored context
 * and target.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    
    private final Object target;
    private final Context context;
    
    DialogDismissListener(Object target, Context context) {
        this.target = target;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LocationOverviewListFragment.dialog = null;
        
        // The banner is released before it is attached to the opener's root view, and only the two
        // fragment types checked below get it back.
        AdBannerManager.release();
        if(target instanceof LocationOverviewListFragment) {
            AdBannerManager.getInstance(context).attachTo(LocationOverviewListFragment.rootView);
        }
        if(target instanceof ProfilesFragment) {
            AdBannerManager.getInstance(context).attachTo(((ProfilesFragment) target).rootView);
        }
        
        // Clearing these ends the state that showAgain reads.
        LocationPickerDialog.dialog = null;
        LocationPickerDialog.context = null;
        LocationPickerDialog.target = null;
    }
};
