/*
 * Closes the dialog and opens WifiManagerListActivity with the action_pick extra, started for a
 * result with request code 54321 from the fragment that owns the dialog.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.ProfilesFragment;

class WifiPickLaunchListener implements View.OnClickListener
{
	private final Dialog dialog;
	private final Context context;
	private final Object target;

	WifiPickLaunchListener(Dialog dialog, Context context, Object target) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
	}

	public void onClick(View v) {
		dialog.dismiss();
		// MainTabsActivity.finishOnLeave is cleared before the picker is started.
		MainTabsActivity.finishOnLeave = false;
		Intent intent = new Intent( context, WifiManagerListActivity.class );
		intent.putExtra( "action_pick", true );

		// The result returns to the starting fragment's onActivityResult; for any other target,
		// the intent is built but no activity is started.
		if (target instanceof WifiOverviewListFragment) {
			((WifiOverviewListFragment) target).startActivityForResult( intent, 54321 );
		}
		else if (target instanceof ProfilesFragment) {
			((ProfilesFragment) target).startActivityForResult( intent, 54321 );
		}
	}
}
