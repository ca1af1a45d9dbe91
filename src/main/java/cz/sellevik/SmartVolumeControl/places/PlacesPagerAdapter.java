/*
 * Supplies the three pages of PlacesActivity: position 0 the location list, 1 the Wi-Fi list, any
 * other position the NFC list. Each fragment is created on the first getItem for its position and
 * kept in a field, so refreshFragments reloads only the lists already created.
 */
package cz.sellevik.SmartVolumeControl.places;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cz.sellevik.SmartVolumeControl.LocationOverviewListFragment;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCOverviewListFragment;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiOverviewListFragment;

public class PlacesPagerAdapter extends FragmentPagerAdapter {
	private LocationOverviewListFragment locationFragment = null;
    private WifiOverviewListFragment wifiFragment = null;
    private NFCOverviewListFragment nfcFragment = null;
	
	public PlacesPagerAdapter(final FragmentManager fm) {
		super(fm);
		this.locationFragment = null;
        this.wifiFragment = null;
        this.nfcFragment = null;
	}

	@Override
	public Fragment getItem(int position) {		
		if (position == 0) {
            if (locationFragment == null)
                locationFragment = LocationOverviewListFragment.newInstance();
			return locationFragment;
		}
		else if (position == 1) {
            if (wifiFragment == null)
                wifiFragment = WifiOverviewListFragment.newInstance();
			return wifiFragment;
		}
		else {
            if (nfcFragment == null)
                nfcFragment = NFCOverviewListFragment.newInstance();
			return nfcFragment;
		}
	}
	
	/**
	 * Called from PlacesActivity.onResume; fragments the pager has not requested yet are still
	 * null and are skipped.
	 */
	public void refreshFragments() {
		if (locationFragment != null)
			locationFragment.refreshList();
        if (wifiFragment != null)
            wifiFragment.reloadList();
        if (nfcFragment != null)
            nfcFragment.reloadList();
	}

	@Override
	public int getCount() {		
		return 3;
	}

}
