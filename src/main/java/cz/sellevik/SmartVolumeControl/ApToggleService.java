/*
 * Each creation of this service toggles the Wi-Fi hotspot and then stops the service. If
 * ProfileLimiter lists limiter_ap, it opens LimitedDialogActivity instead. Otherwise it spends one
 * limiter use, switches the hotspot to the opposite of its current state using the stored AP
 * configuration, and updates the 1x1 toggle widgets to match.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.hotspot.ApController;

public class ApToggleService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		if(ProfileLimiter.isListed("limiter_ap")) {
			MainTabsActivity.finishOnLeave = false;
			Intent lactivity = new Intent(this, LimitedDialogActivity.class);
			// NEW_TASK is required when an activity is started from a Service context.
			lactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lactivity);
			
			stopSelf();
		} else {
			ProfileLimiter.decrementLimiter(this, "limiter_ap");
			
			ApController hotspot = new ApController(this);
			
			if(!hotspot.isApEnabled()) {
				hotspot.setWifiApEnabled(hotspot.getWifiApConfiguration(), true);
				Widget1x1APToggleProvider.updateWidgetsState(this, true);
			} else {
				hotspot.setWifiApEnabled(hotspot.getWifiApConfiguration(), false);
				Widget1x1APToggleProvider.updateWidgetsState(this, false);
			}
			
			stopSelf();
		}
	}	
}
