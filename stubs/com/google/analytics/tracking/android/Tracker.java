// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android, not served by any
// registry): screen views and events are dropped, nothing is sent.
package com.google.analytics.tracking.android;

public class Tracker {

	public void sendView(String screenName) {
	}

	public void sendEvent(String category, String action, String label, Long value) {
	}
}
