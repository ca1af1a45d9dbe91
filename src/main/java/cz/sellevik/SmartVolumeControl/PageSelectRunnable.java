/*
 * OverviewPageListener posts this about one second after a page is selected. When it runs, it
 * calls onVisibilityChanged(false) on the fragment it was built with.
 */
package cz.sellevik.SmartVolumeControl;

import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

class PageSelectRunnable implements Runnable {
    final OverviewPageListener listener;
    private final BannerCallback fragment;

    PageSelectRunnable(OverviewPageListener overviewPageListener, BannerCallback bannerCallback) {
        this.listener = overviewPageListener;
        this.fragment = bannerCallback;
    }

    @Override
    public void run() {
        this.fragment.onVisibilityChanged(false);
    }
}
