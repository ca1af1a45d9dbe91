package cz.sellevik.SmartVolumeControl;

/**
 * Callback notified when contact loading finishes
 */
public interface ContactsLoadCallback {

	/**
	 * Called after the loaded contacts were delivered
	 */
	void onContactsLoaded();
}
