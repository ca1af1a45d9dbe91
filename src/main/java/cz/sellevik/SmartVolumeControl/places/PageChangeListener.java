package cz.sellevik.SmartVolumeControl.places;

import android.support.v4.view.bs;

class PageChangeListener implements bs {

	final PlacesActivity activity;
	
	PageChangeListener(final PlacesActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a(int position) {
    	activity.setActivePage(position);
    }

    @Override
    public void b(int state) {
    }
}
