/*
 * Show handler for the location picker dialog. It publishes the open dialog through static fields,
 * moves the ad banner into the dialog's content view, and records the context and target that
 * showAgain will reuse.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class DialogShowListener implements DialogInterface.OnShowListener {

    private final Dialog dialog;
    private final Context context;
    private final Object target;
    
    DialogShowListener(Dialog dialog, Context context, Object target) {
        this.dialog = dialog;
        this.context = context;
        this.target = target;
    }

    @Override
    public void onShow(DialogInterface dialogInt) {
        LocationPickerDialog.dialog = dialog;
        LocationOverviewListFragment.dialog = dialog;
        
        AdBannerManager.release();
        View contentView = dialog.findViewById(android.R.id.content);
        // Android delivers the show callback after show() returns, and by then showDialog has
        // stored this dialog's panel width in dialogWidth.
        AdBannerManager.getInstance(context, LocationPickerDialog.dialogWidth).attachTo(contentView);
        
        LocationPickerDialog.context = context;
        LocationPickerDialog.target = target;
    }
}
