/*
 * Handler for the saved-location button. It dismisses the picker dialog and opens the location
 * manager list in pick mode with request code 12345, the same code the new-location path uses. The
 * list is started from the activity or fragment that opened the dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockListFragment;

class SavedLocationPickClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Object target;
    
    SavedLocationPickClickListener(Dialog dialog, Object target) {
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // finishOnLeave is set to false before any branch runs, even when the target matches none
        // of them.
        MainTabsActivity.finishOnLeave = false;
        // Each branch starts the list from the target itself, so the result returns to it. Any
        // other target type opens nothing.
        if(target instanceof Activity) {
            Activity activity = (Activity) target;
            Intent intent = new Intent(activity, LocationManagerListActivity.class);
            intent.putExtra("action_pick", true);
            activity.startActivityForResult(intent, 12345);
        }
        else if(target instanceof SherlockFragment) {
            SherlockFragment activity = (SherlockFragment) target;
            Intent intent = new Intent(activity.getActivity(), LocationManagerListActivity.class);
            intent.putExtra("action_pick", true);
            activity.startActivityForResult(intent, 12345);
        }
        else if(target instanceof SherlockListFragment) {
            SherlockListFragment activity = (SherlockListFragment) target;
            Intent intent = new Intent(activity.getActivity(), LocationManagerListActivity.class);
            intent.putExtra("action_pick", true);
            activity.startActivityForResult(intent, 12345);
        }
    }
}
