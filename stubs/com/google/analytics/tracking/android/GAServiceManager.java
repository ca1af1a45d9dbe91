// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android, not served by any
// registry): there are no queued hits, so dispatching sends nothing.
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void dispatch() {
	}
}
