/*
 * Provides a map screen for adding or editing a GPS place with a name, a radius and a center
 * point. When the launching intent carries a ProfileLocation, the screen runs in edit mode: it
 * shows the second button row with delete and prefills the name, radius and coordinates. Otherwise
 * it starts from the map's current center. The latitude and longitude fields are the shared state.
 * onLocationFound and onActivityResult overwrite them, and updateMapCenter then pushes them to the
 * status label and the map. The radius seek bar drives the label, shown in meters or yards.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

import java.util.List;

public class ProfileLocationAddMapActivity extends SherlockMapActivity implements BannerCallback, LocationTaskListener {

	EditText locationNameEdit;	
	private TextView radiusValueView;
	private Button radiusUnitsButton;
	SeekBar radiusSeekBar;
	private TextView statusLabel;
	private Button findMeButton;
	ProgressBar findingProgress;

	private ToggleButton satelliteToggle;

	private LinearLayout okButton;
	private LinearLayout deleteButton;
	private LinearLayout cancelButton;

	MapView mapView;
	private ImageView centerIcon;
	
	/**
	 * Static, so every instance shares one reference and the most recent onCreate overwrites it;
	 * banner attachment in onResume and onVisibilityChanged reads it.
	 */
	public static View rootView;

	private double latitude;
	private double longitude;
	/**
	 * 0 shows meters and 1 shows yards; any other value leaves the radius label unchanged because
	 * updateRadiusLabel has no other branch.
	 */
	int radiusUnits;

	/**
	 * Non-null only in edit mode; editPosition and editProfileId stay -1 unless the intent
	 * supplies them alongside it.
	 */
	ProfileLocation editLocation = null;
	int editPosition = -1;
	int editProfileId = -1;

	RadiusOverlay radiusOverlay;
	/**
	 * Cancelled with interruption in onDestroy if it has not yet finished.
	 */
	LocationTask lookupTask = null;
	/**
	 * Starts true so the first onResume attaches the banner; it is cleared there and set again
	 * only when onVisibilityChanged reports the view visible.
	 */
	boolean resumed = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppRater.countLaunch(this);
		LanguageHelper.applySavedLanguage(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);

		setContentView(R.layout.location_add_map_layout);
		
		rootView = findViewById(android.R.id.content);
		
		AdBannerManager.getInstance(ProfileLocationAddMapActivity.this).attachTo(rootView);

		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(ProfileLocationAddMapActivity.this).getTracker(ServiceUtils.trackingId).sendView("Profile Location Add Map Activity (pridani lokace podle gps)");

		ThemeHelper.applySkin(ProfileLocationAddMapActivity.this, R.layout.location_add_map_layout, findViewById(R.id.root));

		Intent intent = getIntent();

		// A null extra means add mode, and every later edit-mode branch keys off this field.
		editLocation = intent.getParcelableExtra("intent_edit_location");
		if (editLocation != null) {
			editPosition = intent.getIntExtra("intent_edit_location_pos", -1);
			editProfileId = intent.getIntExtra("intent_edit_location_profile_id", -1);
		}

		TextView title = (TextView) findViewById(R.id.title);

		locationNameEdit = (EditText) findViewById(R.id.location_name_edit);

		TextView radiusLabel = (TextView) findViewById(R.id.location_radius_label);

		radiusValueView = (TextView) findViewById(R.id.location_radius_value);

		radiusUnitsButton = (Button) findViewById(R.id.location_radius_units_btn);

		radiusSeekBar = (SeekBar) findViewById(R.id.location_radius_seekbar);

		statusLabel = (TextView) findViewById(R.id.location_status_label);

		findMeButton = (Button) findViewById(R.id.location_find_me);

		findingProgress = (ProgressBar) findViewById(R.id.location_finding_progress);

		mapView = (MapView) findViewById(R.id.location_map);

		satelliteToggle = (ToggleButton) findViewById(R.id.location_map_satellite);

		centerIcon = (ImageView) findViewById(R.id.location_map_center);

		// The layout holds two button rows; edit mode uses the second row, which includes delete,
		// and hides the first, while add mode hides the second and has no delete button.
		if (editLocation != null) {
			okButton = (LinearLayout) findViewById(R.id.ok_btn_2);
			cancelButton = (LinearLayout) findViewById(R.id.cancel_btn_2);
			deleteButton = (LinearLayout) findViewById(R.id.delete_btn);
			
			findViewById(R.id.buttons_1).setVisibility(View.GONE);
			
			title.setText(R.string.location_edit_dialog_map_label);
		} else {
			okButton = (LinearLayout) findViewById(R.id.ok_btn_1);
			cancelButton = (LinearLayout) findViewById(R.id.cancel_btn_1);
			deleteButton = null;
			
			findViewById(R.id.buttons_2).setVisibility(View.GONE);
			
			title.setText(R.string.location_add_dialog_map_label);
		}

		Typeface mediumFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
		Typeface lightFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");

		title.setTypeface(mediumFont);
		locationNameEdit.setTypeface(lightFont);
		radiusLabel.setTypeface(lightFont);
		radiusValueView.setTypeface(mediumFont);
		radiusUnitsButton.setTypeface(mediumFont);
		statusLabel.setTypeface(lightFont);
		findMeButton.setTypeface(mediumFont);
		satelliteToggle.setTypeface(mediumFont);
		((TextView) okButton.getChildAt(0)).setTypeface(mediumFont);
		((TextView) cancelButton.getChildAt(0)).setTypeface(mediumFont);

		if (deleteButton != null) {
			((TextView) deleteButton.getChildAt(0)).setTypeface(mediumFont);
		}
		
		List<Overlay> mapOverlays = mapView.getOverlays();
		// The overlay is created with the same default of 50 that the seek bar is set to just
		// below.
		radiusOverlay = new RadiusOverlay(this, 50);
		mapOverlays.add(radiusOverlay);

		// The listener is attached before the programmatic setProgress calls, so those changes
		// reach it as well as user drags.
		radiusSeekBar.setOnSeekBarChangeListener(new MapRadiusSeekListener(this));

		radiusSeekBar.setProgress(50);

		cancelButton.setOnClickListener(new CancelClickListener(this));

		okButton.setOnClickListener(new SaveLocationClickListener(this));

		// deleteButton is assigned only in edit mode, so this block runs only when editing.
		if (deleteButton != null) {
			if (editLocation != null) {
				deleteButton.setVisibility(View.VISIBLE);
			}
			deleteButton.setOnClickListener(new DeleteLocationClickListener(this));
		}

		// Starts the toggle in the map's current mode rather than a fixed value.
		satelliteToggle.setChecked(mapView.isSatellite());

		satelliteToggle.setOnCheckedChangeListener(new SatelliteToggleListener(this));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ProfileLocationAddMapActivity.this);

		// Units default to 0 (meters) when the preference was never saved.
		radiusUnits = prefs.getInt("pref_gps_profiles_radius_units", 0);

		// This must run after radiusUnits is read, because the label text depends on it.
		updateRadiusLabel(radiusSeekBar.getProgress());

		radiusUnitsButton.setOnClickListener(new RadiusUnitsToggleListener(this));

		findMeButton.setOnClickListener(new LocationSearchClickListener(this));

		centerIcon.setOnClickListener(new OpenLocationMapListener(this));

		if (editLocation != null) {
			locationNameEdit.setText(editLocation.name);
			// In edit mode the saved radius replaces the default 50 that was set above.
			radiusSeekBar.setProgress(editLocation.radius);

			latitude = editLocation.latitude;
			longitude = editLocation.longitude;
			
			// Keeps the soft keyboard hidden on opening, since the name field is already filled.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} else {
			GeoPoint center = mapView.getMapCenter();

			// GeoPoint stores microdegrees, so, for example, 50087000 / 1E6 gives 50.087 degrees.
			latitude = ((double) center.getLatitudeE6()) / 1E6;
			longitude = ((double) center.getLongitudeE6()) / 1E6;
		}

		// Runs in both modes so the label and map reflect the chosen coordinates from the start.
		updateMapCenter();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reattaches the banner at most once per visible notification, using the static root view.
		if (resumed && rootView != null) {
			resumed = false;
			AdBannerManager.getInstance(ProfileLocationAddMapActivity.this).attachTo(rootView);
		}
		
		// Resyncs the toggle in case the map mode changed while the screen was in the background.
		satelliteToggle.setChecked(mapView.isSatellite());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (lookupTask != null && lookupTask.getStatus() != AsyncTask.Status.FINISHED) {
			lookupTask.cancel(true);
		}
	}

	void updateRadiusLabel(int progress) {

		if (radiusUnits == 0) {

			radiusUnitsButton.setText(R.string.location_radius_units_meters_label);

			radiusValueView.setText(String.valueOf(progress));
			radiusValueView.append(" ");
			radiusValueView.append(getString(R.string.location_radius_units_m_label));
		} else
			if (radiusUnits == 1) {

				radiusUnitsButton.setText(R.string.location_radius_units_yards_label);

				// 1 m = 1.0936133 yd; for example, progress 50 gives 54.68, which rounds to 55 yd,
				// while the stored progress itself stays in meters.
				int yard = Math.round(progress * 1.0936133f);

				radiusValueView.setText(String.valueOf(yard));
				radiusValueView.append(" ");
				radiusValueView.append(getString(R.string.location_radius_units_yd_label));
            }
	}

	/**
	 * When the location lookup asks for the status view, the progress spinner is shown and the
	 * center icon hidden; the returned label receives the lookup's status text.
	 */
	@Override
	public TextView getStatusView() {
		findingProgress.setVisibility(View.VISIBLE);
		centerIcon.setVisibility(View.INVISIBLE);

		return statusLabel;
	}

	@Override
	public void onSearchStarted() {
		centerIcon.setVisibility(View.VISIBLE);
		findingProgress.setVisibility(View.GONE);
	}

	@Override
	public void onLocationFound(Location location) {
		// Overwrites the shared coordinates, recenters on them and zooms to level 16.
		latitude = location.getLatitude();
		longitude = location.getLongitude();

		updateMapCenter();

		mapView.getController().setZoom(16);
	}

	@Override
	public void onSearchFailed() {
		// Only the message changes; the coordinates keep their previous values.
		statusLabel.setText(R.string.location_error_search_msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 54321 is the request code for picking a point on the full map screen; any other code is
		// ignored.
		if (requestCode == 54321) {
			if (resultCode == RESULT_OK) {

				// On RESULT_OK the returned intent must carry "selected_location", otherwise
				// newLocation is null and the next line throws.
				ProfileLocation newLocation = data.getParcelableExtra("selected_location");

				latitude = newLocation.latitude;
				longitude = newLocation.longitude;
			}

			// Runs for any result code, so a cancelled pick recenters the map on the unchanged
			// coordinates.
			updateMapCenter();
		}
	}

	/**
	 * Rebuilds the status text as "GPS: lat - lon" and moves the map to the current coordinates.
	 */
	private void updateMapCenter() {

		StringBuilder text = new StringBuilder();
		text.append("GPS: ").append(latitude);
		text.append(" - ").append(longitude);
		
		statusLabel.setText(text);

		// Degrees are converted to microdegrees with truncation, for example 50.0875 becomes
		// 50087500.
		GeoPoint center = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		// setCenter jumps at once, animateTo scrolls to the same point, and invalidate redraws
		// overlays such as the radius circle.
		mapView.getController().setCenter(center);
		mapView.getController().animateTo(center);
		mapView.invalidate();
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; no route is drawn on this map.
		return false;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		if (!isFinishing()) {
			if (visible) {
				resumed = true;
			} else {
				AdBannerManager.getInstance(ProfileLocationAddMapActivity.this).attachTo(rootView);
			}
		}
	}

	@Override
	public void onHidden() {
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so analytics sees the activity's visible lifetime.
	    com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
}
