/*
 * On any received broadcast, whatever its intent, asks the fragment's top view to reload its data
 * in the background.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimersWeekReceiver extends BroadcastReceiver {

	final TimersWeekListFragment f;

	TimersWeekReceiver(TimersWeekListFragment fragment) {
		this.f = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		f.topView.loadInBackground();
	}

}
