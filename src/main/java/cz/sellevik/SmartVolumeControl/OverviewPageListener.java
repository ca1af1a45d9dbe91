/*
 * Reacts to page changes in the overview pager. It looks up the fragment for the selected index in
 * OverviewPagerAdapter's static fields. If that fragment implements BannerCallback, it schedules a
 * PageSelectRunnable for one second later. It always highlights the matching tab straight away.
 * Scroll and scroll-state callbacks are left empty.
 */
package cz.sellevik.SmartVolumeControl;

import android.os.Handler;
import android.support.v4.app.Fragment;

import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

class OverviewPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final OverviewActivity activity;

    OverviewPageListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        Fragment f_overview = null;
        // The indexes match the order used in OverviewPagerAdapter.getItem. An index outside 0 to
        // 5 leaves the fragment null, and only the tab highlight happens.
        switch (i) {
            case 0:
                f_overview = OverviewPagerAdapter.locationFragment;
                break;
            case 1:
                f_overview = OverviewPagerAdapter.timersFragment;
                break;
            case 2:
                f_overview = OverviewPagerAdapter.tagsFragment;
                break;
            case 3:
                f_overview = OverviewPagerAdapter.wifiFragment;
                break;
            case 4:
                f_overview = OverviewPagerAdapter.bluetoothFragment;
                break;
            case 5:
                f_overview = OverviewPagerAdapter.nfcFragment;
                break;
        }
        // A page that has not been created yet has a null static field, so no runnable is posted
        // for it.
        if (f_overview != null && (f_overview instanceof BannerCallback)) {
            // The Handler is bound to the looper of the calling thread, so the runnable runs on
            // that thread about 1000 ms later.
            new Handler().postDelayed(new PageSelectRunnable(this, (BannerCallback) f_overview), 1000);
        }
        // This runs at once, before the delayed banner call, so the tab highlight follows the
        // swipe without waiting.
        activity.highlightTab(i);
    }

}
