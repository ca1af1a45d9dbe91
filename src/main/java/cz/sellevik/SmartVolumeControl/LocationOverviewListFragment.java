package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

/**
 * Shows profiles with their locations, below a header with the last GPS value and profile from
 * shared preferences. A group row without a location opens the picker to add one; a location row
 * opens the editor.
 */
public class LocationOverviewListFragment extends SherlockListFragment implements BannerCallback {
	private Profile selectedGroup = null;
	private TextView lastGpsLabel;
	private TextView lastProfileLabel;
	private TextView gpsValue;
	private TextView profileValue;
	public static Dialog dialog;
	/**
	 * Static, so it is shared by all instances and replaced by every onCreateView.
	 */
	public static View rootView;
	private Context context;
	private BroadcastReceiver profileChangedReceiver;
	private LocationOverviewAdapter adapter;
	boolean pendingRefresh = false;

	/**
	 * Create a new instance of the fragment.
	 * @return New instance of the fragment.
	 */
	public static LocationOverviewListFragment newInstance() {
		return new LocationOverviewListFragment();
	}

	/**
	 * On create view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Report the screen name to the tracker...
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(container.getContext()).getTracker(ServiceUtils.trackingId).sendView("Location overview list fragment");

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.location_overview_fragment, container, false);
		return rootView;
	}

	/**
	 * On activity created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// We have an options menu...
		context = getActivity();
		setHasOptionsMenu(true);

		// Find the header views...
		lastGpsLabel = (TextView)rootView.findViewById(R.id.gps_top_item_last_gps_label);
		lastProfileLabel = (TextView)rootView.findViewById(R.id.gps_top_item_last_profile_label);
		gpsValue = (TextView)rootView.findViewById(R.id.gps_top_item_gps_value);
		profileValue = (TextView)rootView.findViewById(R.id.gps_top_item_profile_value);

		// Update header from shared preferences...
		updateHeader();

		// Remove item dividers...
		getListView().setDividerHeight(0);
	}

	final void updateHeader() {
		// The header views are found in onActivityCreated. Before that this method does nothing.
		if (lastGpsLabel!=null &&
				lastProfileLabel!=null &&
				gpsValue!=null &&
				profileValue!=null) {

			// Apply fonts...
			Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
			lastGpsLabel.setTypeface(robotoRegular);
			lastProfileLabel.setTypeface(robotoRegular);
			gpsValue.setTypeface(robotoRegular);
			profileValue.setTypeface(robotoRegular);

			// Apply color scheme...
			int currentSkinType = ThemeHelper.getSkinType(context);
			int color = ThemeHelper.getSkinColor(context, currentSkinType);
			gpsValue.setTextColor(color);
			profileValue.setTextColor(color);

			// Apply current locations...
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// getString() throws IllegalStateException while the fragment is detached; the header
			// then keeps its previous text.
			try {
				// The "no next" label is shown until a value has been stored.
				gpsValue.setText(
						pref.getString("gps_last_gps", getString(R.string.timers_week_no_next_label))
				);
				profileValue.setText(
						pref.getString("gps_last_profile", getString(R.string.timers_week_no_next_label))
				);
			}
			catch (IllegalStateException e) {
				// Do nothing, the strings are not available.
			}
		}
	}

	/**
	 * On resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Set by onVisibilityChanged(true); the banner is attached on the next resume.
		if (pendingRefresh) {
			pendingRefresh = false;
			AdBannerManager.getInstance(getActivity()).attachTo(rootView);
		}

		// Refresh header and list from shared preferences...
		updateHeader();
		refreshList();

		// A new receiver is registered on every resume and unregistered in onPause, keeping the
		// two balanced.
		profileChangedReceiver = new LocationRefreshReceiver(this);

		// Register the broadcast receivers...
		IntentFilter profileChangeFilter = new IntentFilter("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
		getActivity().registerReceiver(profileChangedReceiver, profileChangeFilter);
	}

	/**
	 * On fragment pause.
	 */
	@Override
	public void onPause() {
		// Unregistering a receiver that isn't registered throws IllegalArgumentException, so this
		// must pair with onResume.
		getActivity().unregisterReceiver(profileChangedReceiver);
		super.onPause();
	}

	/**
	 * Refresh list fragment content.
	 */
	public void refreshList() {
		updateHeader();
		if (adapter==null) {
			adapter = new LocationOverviewAdapter(getActivity());
			setListAdapter(adapter);
		}
		else {
			adapter.reload();
		}
	}

	/**
	 * Our configuration changed...
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// If a dialog is present, dismiss it and open a new one for the new orientation...
		if (dialog!=null) {
			// The picker is reopened for the new orientation. The banner is only re-attached when
			// no dialog was open.
			dialog.dismiss();
			dialog = null;
			LocationPickerDialog.showForListFragment(this);
		}
		else {
			// Release the banner...
			AdBannerManager.release();

			// Attach the banner again...
			AdBannerManager.getInstance(context).attachTo(rootView);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * On list item click.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// A flat item is [profile, location]. A null location marks a profile's own row.
		Object[] item = ((LocationOverviewAdapter)l.getAdapter()).getFlatItem(position);

		// We've got a valid object...
		if (item!=null) {
			if (item[1]==null) {
				// Show the menu for adding a location to the profile...
				selectedGroup = (Profile)item[0];
				LocationPickerDialog.showForListFragment(this);
			}
			else {
				// Open the clicked location for editing...
				Profile profile = (Profile)item[0];
				ProfileLocation location = (ProfileLocation)item[1];

				// A radius of -2 marks the dummy elsewhere location.
				if (location.radius==-2) {
					// Dummy elsewhere location, can't be edited...
					Toast.makeText(getActivity(), R.string.elsewhere_cant_be_edited_toast, Toast.LENGTH_LONG).show();
				}
				else {
					// Open a map picker...
					Intent intent = new Intent(getActivity(), ProfileLocationAddMapActivity.class);

					intent.putExtra("intent_edit_location", location);
					intent.putExtra("intent_edit_location_pos", position);
					intent.putExtra("intent_edit_location_profile_id", profile.profileId);
					try {
						MainTabsActivity.finishOnLeave = false;
						startActivityForResult(intent, 12346);
					}
					catch (Exception ex) {
						// The map activity couldn't be started...
						Toast.makeText(context, getString(R.string.maps_error), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * On activity result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ProfileLocation loc;
		// 12345 adds the picked location to selectedGroup.
		if (requestCode==12345) {
			if (resultCode==Activity.RESULT_OK) {
				loc = (ProfileLocation)data.getParcelableExtra("extra_location");
				// Test for existence of other elements, if nothing is found, add the location to the profile...
				if (selectedGroup!=null) {
					// Test if the added location doesn't already exist on the list...
					for (ProfileLocation currentLoc: selectedGroup.locations) {
						// Duplicates are matched on the location's profileId field.
						if (loc.locationId==currentLoc.locationId) {
							// The location is already present in the list, show an error toast...
							String msg = new StringBuilder()
							.append(getString(R.string.pref_profiles_locations_already_in_list_pre_msg))
							.append(" ").append(loc.name).append(" ")
							.append(getString(R.string.pref_profiles_locations_already_in_list_post_msg))
							.toString();
							Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
							return;
						}
					}

					// An enabled location that overlaps is added disabled...
					if (loc.enabled) {
						// Only enabled locations are checked. An overlapping one is saved
						// disabled.
						if (ProfileLocation.warnIfOverlapping(getActivity(), selectedGroup, loc, false)) {
							loc.enabled = false;
						}
					}

					try {
						DatabaseHelper.addLocationToProfile(getActivity(), loc, selectedGroup.profileId);
					}
					catch (SQLiteException e) {
						Toast.makeText(getActivity(), R.string.location_overview_save_error_msg, Toast.LENGTH_LONG).show();
					}
				}
				// Cleared once the result is handled, so a later result can't reuse the group.
				selectedGroup = null;
			}
		}
		else if (requestCode==12346) {
			// Dialog was confirmed...
			if (resultCode==Activity.RESULT_OK) {
				// Get the result location from extra...
				loc = (ProfileLocation)data.getParcelableExtra("extra_location");
				if (loc!=null) {
					// An overlapping location is disabled before it's saved...
					boolean overlapping = ProfileLocation.showOverlapWarning(getActivity(), loc);
					try {
						if (overlapping) {
							loc.enabled = false;
							DatabaseHelper.setLocationEnabled(getActivity(), loc);
						}
						DatabaseHelper.updateLocation(getActivity(), loc);
					}
					catch (SQLiteException e) {
						Toast.makeText(getActivity(), R.string.location_overview_save_error_msg, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * On creating an options menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.location_overview_menu, menu);
	}

	/**
	 * On selecting an options menu item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.menu_preferences:
			MainTabsActivity.finishOnLeave = false;
			startActivity(new Intent(getActivity(), Preferences.class));
			break;

		case R.id.menu_manage_locations:
			MainTabsActivity.finishOnLeave = false;
			startActivity(new Intent(getActivity(), LocationManagerListActivity.class));
			break;

		default:
			// Returning false lets the activity or other fragments handle the item.
			result = false;
		}

		return result;
	}

	/**
	 * On visibility changed.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		// If the activity is finishing, do nothing...
		if (getActivity() != null && !getActivity().isFinishing()) {
			// If the fragment is visible, pend the visiblity refresh...
			if (visible) {
				pendingRefresh = true;
			}

			// Otherwise refresh immediately...
			else {
				// When hidden, the banner is attached right away instead of waiting for onResume.
				AdBannerManager.getInstance(getActivity()).attachTo(rootView);
			}
		}
	}

	@Override
	public void onHidden() {
		// Nothing to do when hidden.
		return;
	}
}
