/*
 * Closes the dialog and opens BTManagerListActivity in pick mode for a result. It marks
 * MainTabsActivity.finishOnLeave false before leaving and starts the activity from the target
 * fragment so that fragment receives the result under request code 53421.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.ProfilesFragment;

class PickBtItemClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;
	private final Object target;

	PickBtItemClickListener(Dialog dialog, Context context, Object target) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();

		MainTabsActivity.finishOnLeave = false;
		Intent i = new Intent(context, BTManagerListActivity.class);
		i.putExtra("action_pick", true);

		// Only the two fragment types start the activity; any other target still gets the dialog
		// closed and the flag cleared, but nothing opens.
		if(target instanceof BTOverviewListFragment) {
			((BTOverviewListFragment)target).startActivityForResult(i, 53421);
		}
		else if(target instanceof ProfilesFragment) {
			((ProfilesFragment)target).startActivityForResult(i, 53421);
		}
	}
}
