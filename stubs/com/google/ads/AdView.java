// Stand-in for legacy AdMob (com.google.ads, not served by any registry): an empty banner view
// that loads and shows no ads.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
	}

	public void destroy() {
	}
}
