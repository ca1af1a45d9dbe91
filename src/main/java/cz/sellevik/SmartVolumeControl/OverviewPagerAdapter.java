/*
 * Supplies the overview pager's pages. Each tab's fragment is built lazily and kept in a static
 * field. Other classes, such as OverviewPageListener and SelectedFragmentRefreshRunnable, reach
 * the fragments through those fields without holding an adapter. refreshAll tells every fragment
 * created so far to reload its list. The page count depends on the extra-tab flag given at
 * construction.
 */
package cz.sellevik.SmartVolumeControl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cz.sellevik.SmartVolumeControl.btschedule.BTOverviewListFragment;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCOverviewListFragment;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiOverviewListFragment;

public class OverviewPagerAdapter extends FragmentPagerAdapter {
    /**
     * These fields are static, so they are shared by every adapter instance and stay set until a
     * new adapter is constructed.
     */
    public static LocationOverviewListFragment locationFragment;
    public static WifiOverviewListFragment wifiFragment;
    public static TagsOverviewListFragment tagsFragment;
    public static TimersWeekListFragment timersFragment;
    public static BTOverviewListFragment bluetoothFragment;
    public static NFCOverviewListFragment nfcFragment;
    private boolean extraTabEnabled;

    public OverviewPagerAdapter(FragmentManager fm, boolean extraTabEnabled) {
        super(fm);
        // Each new adapter clears all six fields, so fragments are created again rather than
        // reused from an earlier adapter.
        locationFragment = null;
        timersFragment = null;
        tagsFragment = null;
        wifiFragment = null;
        bluetoothFragment = null;
        nfcFragment = null;
        this.extraTabEnabled = extraTabEnabled;
    }

    /**
     * A fragment is created on first request and then returned unchanged. Any index of 5 or above
     * falls into the final branch and yields the NFC fragment.
     */
    @Override
    public Fragment getItem(int i) {
        Fragment f;
        if (i == 0) {
            if (locationFragment == null) {
                locationFragment = LocationOverviewListFragment.newInstance();
            }
            f = locationFragment;
        } else if (i == 1) {
            if (timersFragment == null) {
                timersFragment = TimersWeekListFragment.newInstance();
            }
            f = timersFragment;
        } else if (i == 2) {
            if (tagsFragment == null) {
                tagsFragment = TagsOverviewListFragment.newInstance();
            }
            f = tagsFragment;
        } else if (i == 3) {
            if (wifiFragment == null) {
                wifiFragment = WifiOverviewListFragment.newInstance();
            }
            f = wifiFragment;
        } else if (i == 4) {
            if (bluetoothFragment == null) {
                bluetoothFragment = BTOverviewListFragment.newInstance();
            }
            f = bluetoothFragment;
        } else {
            if (nfcFragment == null) {
                nfcFragment = NFCOverviewListFragment.newInstance();
            }
            f = nfcFragment;
        }
        return f;
    }

    /**
     * A fragment that is not created yet is skipped. Each fragment type has its own refresh method
     * name, so the calls cannot be merged.
     */
    public void refreshAll() {
        if (locationFragment != null) {
            locationFragment.refreshList();
        }
        if (timersFragment != null) {
            timersFragment.refreshLists();
        }
        if (tagsFragment != null) {
            tagsFragment.refreshAdapter();
        }
        if (wifiFragment != null) {
            wifiFragment.reloadList();
        }
        if (bluetoothFragment != null) {
            bluetoothFragment.refreshList();
        }
        if (nfcFragment != null) {
            nfcFragment.reloadList();
        }
    }

    @Override
    public int getCount() {
        // Only with the extra tab is there a sixth page, at index 5, the NFC fragment. Without it,
        // the pager shows indexes 0 to 4.
        return this.extraTabEnabled ? 6 : 5;
    }
}
