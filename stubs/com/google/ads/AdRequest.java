// Stand-in for legacy AdMob (com.google.ads, not served by any registry): holds only the error
// code type that AdListener.onFailedToReceiveAd takes; no ad is ever requested.
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
	}
}
