// Stand-in for legacy AdMob (com.google.ads, not served by any registry): ad events. The stand-in
// AdView loads no ads, so it never calls these.
package com.google.ads;

public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
