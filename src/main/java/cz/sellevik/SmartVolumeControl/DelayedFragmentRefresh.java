/*
 * Runnable that MainPagerAdapter.onPageSelected posts one second after a banner page becomes
 * current. When run, it calls onVisibilityChanged(false) on the BannerCallback it was given.
 */
package cz.sellevik.SmartVolumeControl;

import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

class DelayedFragmentRefresh implements Runnable {
    private final BannerCallback fragment;
    final MainPagerAdapter pagerAdapter;

    DelayedFragmentRefresh(MainPagerAdapter pagerAdapter, BannerCallback fragment) {
        this.pagerAdapter = pagerAdapter;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.onVisibilityChanged(false);
    }

}
