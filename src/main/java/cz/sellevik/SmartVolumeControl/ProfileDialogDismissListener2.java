/*
 * When the timer edit dialog goes away, clears the static TimerListView.editDialog reference,
 * releases the ad banner manager and attaches a fresh instance to the list's view.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

//event when dialog disappears
        class ProfileDialogDismissListener2 implements DialogInterface.OnDismissListener {
		
		final TimerListView listView;
		
		ProfileDialogDismissListener2(TimerListView listView) {
			this.listView = listView;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			TimerListView.editDialog = null;
			// reattach ad banners to the view
			AdBannerManager.release();
			AdBannerManager.getInstance(listView.context).attachTo(listView.view);
		}
	}
