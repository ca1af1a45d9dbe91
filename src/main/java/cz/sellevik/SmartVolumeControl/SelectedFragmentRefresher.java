/*
 * Runnable that reads the page selected in MainTabsActivity's action bar. If that page implements
 * BannerCallback, it calls onVisibilityChanged with true when the fragment has no activity
 * attached, and false otherwise.
 */
package cz.sellevik.SmartVolumeControl;

import android.support.v4.app.Fragment;

import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

class SelectedFragmentRefresher implements Runnable {
    final MainTabsActivity activity;

    SelectedFragmentRefresher(MainTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int position = this.activity.actionBar.getSelectedNavigationIndex();
        // getItem returns the adapter's cached instance when there is one. Otherwise it builds a
        // new, unattached fragment, whose getActivity() is null, so it reports true.
        Fragment tempFragment = this.activity.pagerAdapter.getItem(position);
        if (tempFragment != null &&
                tempFragment instanceof BannerCallback) {
            BannerCallback callback = (BannerCallback)tempFragment;
            callback.onVisibilityChanged(tempFragment.getActivity() == null);
        }
    }

}
