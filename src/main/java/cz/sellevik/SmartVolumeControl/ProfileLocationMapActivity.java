/*
 * Shows a full-screen map with zoom controls, a satellite toggle, OK and cancel buttons, and
 * skin-dependent icons. When the intent supplies a positive "selected_radius", a radius circle is
 * drawn over the map. The OK and cancel listeners receive the activity itself and act on its
 * package-private mapView. Banner handling uses the same pattern as the add screen: the static
 * content root is stored, and a flag lets onResume reattach the banner after a visibility
 * notification.
 */
package cz.sellevik.SmartVolumeControl;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

import java.util.List;

public class ProfileLocationMapActivity extends SherlockMapActivity implements BannerCallback {

	private ToggleButton satelliteToggle;

	private LinearLayout okButton;
	private LinearLayout cancelButton;

	private RadiusOverlay radiusOverlay;
	
	MapView mapView;
	
	/**
	 * Static, so all instances share it and the last onCreate wins.
	 */
	public static View rootView;
	
	/**
	 * True initially so the first onResume reattaches the banner; set again when
	 * onVisibilityChanged reports the view visible.
	 */
	boolean rootAttached = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppRater.countLaunch(this);
		LanguageHelper.applySavedLanguage(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);

		setContentView(R.layout.map_activity_layout);
		
		rootView = findViewById(android.R.id.content);

		AdBannerManager.getInstance(ProfileLocationMapActivity.this).attachTo(rootView);
		
		TextView title = (TextView) findViewById(R.id.title);
		
		mapView = (MapView) findViewById(R.id.location_map);
		
		satelliteToggle = (ToggleButton) findViewById(R.id.location_map_satellite);
		
		okButton = (LinearLayout) findViewById(R.id.ok_btn);
		cancelButton = (LinearLayout) findViewById(R.id.cancel_btn);
		
		Typeface mediumFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
		
		title.setTypeface(mediumFont);
		satelliteToggle.setTypeface(mediumFont);
		((TextView) okButton.getChildAt(0)).setTypeface(mediumFont);
		((TextView) cancelButton.getChildAt(0)).setTypeface(mediumFont);
		
		// The skin type chooses the title icon, the toggle styling and the center-point icon
		// below.
		int skin = ThemeHelper.getSkinType(ProfileLocationMapActivity.this);
		
		// title icon
		((ImageView)findViewById(R.id.title_icon)).setImageResource(ThemeHelper.getGpsPlacesTitleIcon(skin));
		
		ThemeHelper.applyToggleButtonSkin(ProfileLocationMapActivity.this, (ToggleButton)findViewById(R.id.location_map_satellite), skin);
		
		((ImageView)findViewById(R.id.location_map_center)).setImageResource(ThemeHelper.getMapPointIcon(skin));
		
		// zoom control
		LinearLayout zoom = (LinearLayout) findViewById(R.id.location_map_zoom);
		
		// The map's own zoom controls are moved into a dedicated container in the layout instead
		// of floating over the map.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		zoom.addView(mapView.getZoomControls(), params);
		
		mapView.displayZoomControls(true);
				
		// -1 is the default when no radius is passed; only a positive value adds an overlay, so
		// radiusOverlay otherwise stays null.
		int radius = getIntent().getIntExtra("selected_radius", -1);
		
		if (radius > 0) {
			List<Overlay> mapOverlays = mapView.getOverlays();
			radiusOverlay = new RadiusOverlay(this, radius);
			mapOverlays.add(radiusOverlay);
		}
		
		cancelButton.setOnClickListener(new CancelMapClickListener(ProfileLocationMapActivity.this));

		okButton.setOnClickListener(new SaveMapLocationClickListener(ProfileLocationMapActivity.this));
		
		// Starts the toggle in the map's current mode.
		satelliteToggle.setChecked(mapView.isSatellite());

		satelliteToggle.setOnCheckedChangeListener(new SatelliteToggleListener2(ProfileLocationMapActivity.this));
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reattaches the banner at most once per visible notification.
		if (rootAttached && rootView != null) {
			rootAttached = false;
			AdBannerManager.getInstance(ProfileLocationMapActivity.this).attachTo(rootView);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // The action bar home button closes the screen without a result.
	    case android.R.id.home:
			finish();
			return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Ignored while finishing; becoming visible arms onResume, and becoming hidden reattaches
		// the banner immediately.
		if (!isFinishing()) {
			if (visible) {
				rootAttached = true;
			} else {
				AdBannerManager.getInstance(ProfileLocationMapActivity.this).attachTo(rootView);
			}
		}
	}

	@Override
	public void onHidden() {
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
}
