/*
 * Dismiss handler that undoes the shared static state a dialog's show listener set up. It clears
 * the open-dialog reference in BTOverviewListFragment and moves the ad banner from the dialog back
 * to the screen that matches the target's type. It then resets the BTManagerListActivity pending
 * fields, including the item, position and offset slots that ShowStateFourListener fills, so a
 * later dialog does not see stale values.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class ClearAllStateOnDismissListener implements DialogInterface.OnDismissListener {
	private final Object target;
	private final Context context;

	ClearAllStateOnDismissListener(Object target, Context context) {
		this.target = target;
		this.context = context;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		BTOverviewListFragment.dialog = null;

		// The banner is released before any re-attach; if target matches none of the three types,
		// it stays released.
		AdBannerManager.release();
		if(target instanceof BTOverviewListFragment) {
			AdBannerManager.getInstance(context).attachTo(BTOverviewListFragment.fragmentView);
		}
		else if(target instanceof BTManagerListActivity) {
			AdBannerManager.getInstance(context).attachTo(BTManagerListActivity.rootView);
		}
		else if(target instanceof ProfilesFragment) {
			AdBannerManager.getInstance(context).attachTo(((ProfilesFragment)target).rootView);
		}

		BTManagerListActivity.appContext = null;
		BTManagerListActivity.pendingTarget = null;
		BTManagerListActivity.contextCallback = null;
		BTManagerListActivity.contextListener = null;

		BTManagerListActivity.pendingItem = null;
		// -1 is the unset marker for position, offset and action, the same value the other dismiss
		// listeners use for pendingAction.
		BTManagerListActivity.pendingPosition = -1;
		BTManagerListActivity.pendingOffset = -1;

		BTManagerListActivity.pendingAction = -1;
	}
}
