package cz.sellevik.SmartVolumeControl;

import android.location.Location;
import android.widget.TextView;

/**
 * Called on the UI thread from onPostExecute. onSearchStarted always comes first, then exactly one
 * of the other two. A cancelled search calls none.
 */
public interface LocationTaskListener {

	/**
	 * Called when the location search has ended, before the result is delivered
	 */
	void onSearchStarted();

	/**
	 * Called when location search is done and location is available.
	 * Will not be called if location is not found any way, e.g. GPS and
	 * NETWORK location providers are turned off or for some reason not available.
	 */
	void onLocationFound(Location location);
	
	/**
	 * Called when location search is done and location is not available.
	 */
	void onSearchFailed();
	
	/**
	 * Returns text view where location status will be displayed
	 */
	TextView getStatusView();
}
