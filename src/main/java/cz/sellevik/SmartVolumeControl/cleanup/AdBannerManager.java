package cz.sellevik.SmartVolumeControl.cleanup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ServiceUtils;

/**
 * Shares one ad view and one offline banner across screens. The handlers below keep only one of
 * the two visible at a time.
 */
public class AdBannerManager implements AdListener {
	private static AdBannerManager instance = null;
	
	private static View anchorView = null;
	private static AdView adView;
	private Context context;
	
	private static OfflineBanner offlineBanner;
	
	public static AdBannerManager getInstance(Context context){
		return getInstance(context, -1);
	}
	
	/**
	 * A different context replaces the singleton, which inflates a fresh ad view and banner. A
	 * bannerWidth of -1 keeps the layout's own width.
	 */
	public static AdBannerManager getInstance(Context context, int bannerWidth){
		if(instance == null){
			instance = new AdBannerManager(context, bannerWidth);
		} else if(!context.equals(instance.context)){
			instance = new AdBannerManager(context, bannerWidth);
		}
		return instance;
	}
	
	/**
	 * Both views are detached from the current anchor before the statics are cleared, so the next
	 * instance starts with no parent.
	 */
	public static void release(){
		Log.e("SVC", "add remove instance");
		if(instance != null){
			removeAdContainer();
			anchorView = null;
			instance = null;
			if(adView != null){
				adView.destroy();
				adView = null;
			}
			if(offlineBanner != null){
				offlineBanner = null;
			}
		}
	}
	
	private AdBannerManager(Context context, int bannerWidth){
		Log.e("SVC", "add create instance");
		isWebViewCacheMissing(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View v = inflater.inflate(R.layout.adview_layout, null);
		adView = (AdView)v.findViewById(R.id.ad_view);
        adView.setVisibility(View.GONE);
        adView.setAdListener(this);

        View layout = inflater.inflate(R.layout.offline_banner_layout, null);
        if(layout != null){
        	offlineBanner = new OfflineBanner(layout, bannerWidth);
        	// With no network, the offline banner is shown right away instead of waiting for the
        	// ad result.
        	if(!ServiceUtils.isNetworkAvailable(this.context))
        		offlineBanner.show();
        	else
        		offlineBanner.hide();
        }
	}
	
	public void attachTo(View parentView){
		// Re-attaching to the same parent adds nothing, because a view can have only one parent.
		if(anchorView != parentView){
			if(anchorView != null)
				removeAdContainer();
			LinearLayout adContainer = (LinearLayout) parentView.findViewById(R.id.ad_container);
			adContainer.addView(adView);
			adContainer.addView(offlineBanner.getView());
		}
		View oldAnchor = anchorView;
		anchorView = parentView;
		
		// Animates only when the anchor really changes, using whichever of the two views is
		// visible.
		if(anchorView != oldAnchor){
			if(adView.getVisibility() == View.VISIBLE){
				adView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
			} else if(offlineBanner.isShowing()){
				offlineBanner.getView().startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
			}
		}
	}
	
	/**
	 * An IllegalArgumentException from removeAllViews is swallowed, so detaching does not throw
	 * it.
	 */
	private static void removeAdContainer(){
		LinearLayout adContainer = (LinearLayout) anchorView.findViewById(R.id.ad_container);
		if(adContainer != null){
			try{
				adContainer.removeAllViews();
			} catch(IllegalArgumentException ignored){}
		}
	}
	
	/**
	 * Hides the ad view and brings in the offline banner. It animates only if the banner was
	 * hidden before.
	 */
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		adView.setVisibility(View.GONE);
		if(!offlineBanner.isShowing()){
			offlineBanner.show();
			offlineBanner.getView().startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
		}
	}

	/**
	 * Swaps the offline banner for the ad view and slides the ad in.
	 */
	@Override
	public void onReceiveAd(Ad ad) {
		if(offlineBanner != null)
			offlineBanner.hide();
		adView.setVisibility(View.VISIBLE);
		adView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
	}

	@Override
	public void onLeaveApplication(Ad ad) {}

	@Override
	public void onPresentScreen(Ad ad) {
		GoogleAnalytics.getInstance(context).getTracker(ServiceUtils.trackingId).sendEvent("Ads", "Ad clicked", "click", Long.valueOf(0));
	}

	@Override
	public void onDismissScreen(Ad ad) {}
	
    /**
     * Returns true when the database cannot be opened or created, or when anything is thrown.
     * Otherwise it closes the database and returns false.
     */
    public static final boolean isWebViewCacheMissing(Context context) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase("webviewCache.db", 0, null);
			if(db != null){
				db.close();
				db = null;
			} else
				return true;
		} catch (Throwable t) {
			return true;
		}
		return false;
	}
}
