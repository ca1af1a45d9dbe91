/*
 * Runnable that MainPagerAdapter.refreshSelectedFragment posts with a one-second delay. When run,
 * it calls onHidden on the BannerCallback captured at construction.
 */
package cz.sellevik.SmartVolumeControl;

import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

class DelayedFragmentUpdate implements Runnable {
    private final BannerCallback fragment;
    final MainPagerAdapter pagerAdapter;

    DelayedFragmentUpdate(MainPagerAdapter pagerAdapter, BannerCallback fragment) {
        this.pagerAdapter = pagerAdapter;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.onHidden();
    }

}
