/*
 * Started (not bound) service that, for as long as it lives, watches Settings.System and every URI
 * beneath it through a SystemSettingsObserver. The observer is registered in onCreate and
 * unregistered in onDestroy.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

public class SystemSettingsChangeObserverService extends Service {

	Context context;
	private ContentObserver settingsObserver;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service can only be started.
		return null;
	}

	@Override
    public void onCreate() {
        super.onCreate(); 
        context = this;
        // The Handler is created on the main thread, so the observer's change callbacks are
        // delivered there.
        settingsObserver = new SystemSettingsObserver(this, new Handler());
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(settingsObserver);
    }
}
