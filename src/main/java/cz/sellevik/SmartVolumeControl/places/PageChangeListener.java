/*
 * Keeps the toggle row in step with swipes: when the ViewPager selects a page, PlacesActivity
 * checks the matching toggle and unchecks the other two.
 */
package cz.sellevik.SmartVolumeControl.places;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final PlacesActivity activity;
	
	PageChangeListener(final PlacesActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    	activity.setActivePage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
