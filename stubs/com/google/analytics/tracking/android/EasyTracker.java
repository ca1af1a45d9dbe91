// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android, not served by any
// registry): activity start/stop tracking that records and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
