/*
 * Handler for the new-location button. It dismisses the picker dialog and starts the map screen
 * for adding a location with request code 12345. The screen is started from whichever of an
 * activity, a SherlockFragment or a SherlockListFragment opened the dialog. If the map screen
 * cannot start, a maps error toast is shown instead.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockListFragment;

class NewLocationClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Object target;
    
    NewLocationClickListener(Dialog dialog, Object target) {
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Dismissing triggers the dismiss listener, which clears the static dialog state and moves
        // the banner back to the opener.
        dialog.dismiss();

        // Starting from the target itself routes the result to that activity's or fragment's own
        // onActivityResult. A target of any other type starts nothing.
        if(target instanceof Activity) {
            Activity activity = (Activity) target;
            try {
                MainTabsActivity.finishOnLeave = false;
                activity.startActivityForResult(new Intent(activity, ProfileLocationAddMapActivity.class), 12345);
            }
            catch(Exception ex) {
                Toast.makeText(activity, activity.getString(R.string.maps_error), Toast.LENGTH_LONG).show();
            }
        }
        else if(target instanceof SherlockFragment) {
            SherlockFragment activity = (SherlockFragment) target;
            try {
                MainTabsActivity.finishOnLeave = false;
                activity.startActivityForResult(new Intent(activity.getActivity(), ProfileLocationAddMapActivity.class), 12345);
            }
            catch(Exception ex) {
                Toast.makeText(activity.getActivity(), activity.getString(R.string.maps_error), Toast.LENGTH_LONG).show();
            }
        }
        else if(target instanceof SherlockListFragment) {
            SherlockListFragment activity = (SherlockListFragment) target;
            try {
                MainTabsActivity.finishOnLeave = false;
                activity.startActivityForResult(new Intent(activity.getActivity(), ProfileLocationAddMapActivity.class), 12345);
            }
            catch(Exception ex) {
                Toast.makeText(activity.getActivity(), activity.getString(R.string.maps_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
