/*
 * Acts only on the timers fragment held by OverviewPagerAdapter. If that fragment implements
 * BannerCallback, it reports whether the fragment is detached from an activity.
 */
package cz.sellevik.SmartVolumeControl;

import android.support.v4.app.Fragment;

import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

class SelectedFragmentRefreshRunnable implements Runnable {
    final OverviewActivity activity;

    SelectedFragmentRefreshRunnable(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public void run() {
        Fragment selectedFragment = OverviewPagerAdapter.timersFragment;
        // A null field fails the instanceof test, so nothing runs before the timers page is
        // created. The call passes true when getActivity returns null.
        if (selectedFragment instanceof BannerCallback) {
            ((BannerCallback) selectedFragment).onVisibilityChanged(selectedFragment.getActivity() == null);
        }
    }
}
