/*
 * Runs BackupHelper.createAutoBackupLite with the stored context and logs any exception under tag
 * "SVC", so nothing escapes the thread.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.util.Log;

class ContextRunnable implements Runnable {
	private final Context context;

	ContextRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			BackupHelper.createAutoBackupLite(context);
		} catch (Exception e) {
			Log.e("SVC", "chyba", e);
		}
	}
}
