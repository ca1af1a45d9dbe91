package cz.sellevik.SmartVolumeControl.cleanup;

import android.view.View;

/**
 * Opens the offline-banner info dialog using the banner's context.
 */
class BannerInfoClickListener implements View.OnClickListener {
    final OfflineBanner banner;

    BannerInfoClickListener(OfflineBanner banner) {
        this.banner = banner;
    }
    
	@Override
	public void onClick(View view) {
        OfflineBanner.showInfoDialog(banner.context);
	}    
}
