package cz.sellevik.SmartVolumeControl.cleanup;

import android.view.View;

/**
 * A click anywhere on the banner opens the same info dialog as the button.
 */
class BannerClickListener implements View.OnClickListener {
    final OfflineBanner banner;

    BannerClickListener(OfflineBanner impl) {
        banner= impl;
    }
    
	@Override
	public void onClick(View view) {
        OfflineBanner.showInfoDialog(banner.context);
	}    
}
