package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

import java.util.ArrayList;

/**
 * Lists stored locations in three modes. Normally a tap edits the location. In pick mode
 * ("action_pick" extra) a tap returns it to the caller as "extra_location". In batch mode taps
 * toggle the checks used for deletion.
 */
public class LocationManagerListActivity extends SherlockListActivity implements AdapterView.OnItemLongClickListener {
	private LinearLayout deleteButton;
	private Menu optionsMenu = null;
	private boolean pickMode = false;
	boolean batchMode = false;
	private Bundle savedState = null;
	LocationManagerAdapter adapter;
	LinearLayout buttonLayout;
	/**
	 * Starts true, so the banner is attached on the first resume. Nothing here sets it back to
	 * true.
	 */
	boolean refreshPending = true;
	private View contentView;
	private ActionBar actionBar;

	/**
	 * On activity create.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Apply user selected skin...
		ThemeHelper.applySkinTheme(this);

		// Apply selected language...
		LanguageHelper.applySavedLanguage(this);
		// Kept until onResume, when the adapter exists, so the checked items can be restored.
		savedState = savedInstanceState;
		setContentView(R.layout.location_manager_activity);
		contentView = findViewById(android.R.id.content);
		actionBar = getSupportActionBar();
		buttonLayout = (LinearLayout)findViewById(R.id.button_layout);
		deleteButton = (LinearLayout)findViewById(R.id.delete_btn);

		// Set the title.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		actionBar.setIcon(ThemeHelper.getGpsPlacesTitleIcon(ThemeHelper.getSkinType(this)));
		View actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_title_layout_2, null);
		TextView titleText = (TextView)actionBarView.findViewById(R.id.actionbar_title);
		titleText.setText(R.string.location_profiles_title);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);

		// Prepare the list divider...
		getListView().setDivider(
				getResources().getDrawable(R.drawable.section_divider)
		);

		// Apply fonts...
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface robotoLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		titleText.setTypeface(robotoRegular);
		((TextView)findViewById(android.R.id.empty)).setTypeface(robotoLight);
		((TextView)deleteButton.getChildAt(0)).setTypeface(robotoRegular);

		// Apply the user's current background...
		findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		deleteButton.setOnClickListener(new DeleteButtonListener(this));
		pickMode = getIntent().getBooleanExtra("action_pick", false);
		getListView().setOnItemLongClickListener(this);
	}

	/**
	 * On activity resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (refreshPending) {
			refreshPending = false;
			AdBannerManager.getInstance(this).attachTo(contentView);
		}

		refreshList();
		// The restore must come after refreshList(), which always turns batch mode off.
		if (savedState != null) {
			boolean[] bArr = savedState.getBooleanArray("batch_selection");
			if (bArr != null) {
				setBatchMode(true);
				adapter.setCheckedItems(bArr);
			}

			// Cleared so later resumes don't re-apply the old selection.
			savedState = null;
		}
	}
	/**
	 * Refresh our adapter.
	 */
	public void refreshList() {
		// The first call creates the adapter. Later calls reload it in place.
		if (adapter == null) {
			adapter = new LocationManagerAdapter(this);
			setListAdapter(adapter);
		}
		else {
			adapter.reload();
		}

		// Every refresh leaves batch mode, including the one after a deletion.
		setBatchMode(false);
	}

	/**
	 * Delete selected locations.
	 */
	final void deleteSelected() {
		// Outside batch mode nothing is deleted.
		if (!batchMode) {
			return;
		}
		try {
			ArrayList<Integer> ids = new ArrayList<Integer>();
			boolean[] checked = adapter.getCheckedItems();
			ArrayList<ProfileLocation> allLocs = adapter.getLocations();
			// checked[i] is read for every location index, so the array must be at least as long
			// as the list.
			for (int i=0; i<allLocs.size(); i++) {
				if (checked[i]) {
					ids.add(allLocs.get(i).locationId);
				}
			}
			// If nothing is checked, an empty id list is passed. On SQLiteException the list is
			// not refreshed and only a toast is shown.
			DatabaseHelper.deleteLocations(this, ids);
			refreshList();
		}
		catch (SQLiteException e) {
			Toast.makeText(this, R.string.location_manager_delete_error_msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On list item click.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		ProfileLocation loc = (ProfileLocation)l.getAdapter().getItem(position);

		// In batch mode, toggle the item selection...
		if (batchMode) {
			// A latitude of -2 marks the dummy elsewhere location. In batch mode the toast is
			// shown and the item is still toggled.
			if (loc.latitude==-2) {
				Toast.makeText(this, R.string.elsewhere_cant_be_deleted_toast, Toast.LENGTH_LONG).show();
			}
			adapter.toggleChecked(position);
		}

		// If we're opening the location from other activity, pick the location and finish this...
		else if (pickMode) {
			Intent intent = new Intent();
			intent.putExtra("extra_location", loc);
			setResult(RESULT_OK, intent);
			finish();
		}

		// If none of the above is true, edit the location...
		else {
			if (loc.latitude==-2) {
				// Dummy elsewhere location, can't be edited...
				Toast.makeText(this, R.string.elsewhere_cant_be_edited_toast, Toast.LENGTH_LONG).show();
			}
			else {
				// Open a map picker...
				Intent intent = new Intent(this, ProfileLocationAddMapActivity.class);

				intent.putExtra("intent_edit_location", loc);
				intent.putExtra("intent_edit_location_pos", position);
				// The manager list passes -1 as the profile id, while the overview fragment passes
				// the owning profile's id.
				intent.putExtra("intent_edit_location_profile_id", -1);
				try {
					MainTabsActivity.finishOnLeave = false;
					// 12346 is the edit request code handled in onActivityResult. 12345 is used
					// for adding.
					startActivityForResult(intent, 12346);
				}
				catch (Exception ex) {
					// The map activity couldn't be started...
					Toast.makeText(this, getString(R.string.maps_error), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * On key down event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// If we're in batch mode and Back key is pressed, cancel the batch mode...
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
			if (batchMode) {
				setBatchMode(false);
				// Consuming the key means leaving batch mode does not also finish the activity.
				result = true;
			}
		}

		// Treat other buttons...
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * On long list item click.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
		ProfileLocation loc = (ProfileLocation)l.getAdapter().getItem(position);

		// The dummy elsewhere location can't be deleted...
		if (loc.latitude==-2) {
			Toast.makeText(this, R.string.elsewhere_cant_be_deleted_toast, Toast.LENGTH_LONG).show();
		}
		else {
			if (batchMode) {
				adapter.toggleChecked(position);
			}

			// In pick mode, a long click opens the location for editing...
			else if (pickMode) {
				// Open a map picker...
				Intent intent = new Intent(this, ProfileLocationAddMapActivity.class);

				intent.putExtra("intent_edit_location", loc);
				intent.putExtra("intent_edit_location_pos", position);
				intent.putExtra("intent_edit_location_profile_id", -1);
				try {
					MainTabsActivity.finishOnLeave = false;
					startActivityForResult(intent, 12346);
				}
				catch (Exception ex) {
					// The map activity couldn't be started...
					Toast.makeText(this, getString(R.string.maps_error), Toast.LENGTH_LONG).show();
				}
			}
			else {
				// In normal mode a long click enters batch mode and checks the pressed item.
				setBatchMode(true);
				adapter.toggleChecked(position);
			}
		}

		// Returning true consumes the long click, so it is not also delivered as a normal item
		// click.
		return true;
	}

	/**
	 * On activity result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ProfileLocation loc;
		// 12346 updates an existing location; 12345 inserts a new one.
		if (requestCode==12346) {
			// Dialog was confirmed...
			if (resultCode==RESULT_OK) {
				// Get the result location from extra...
				loc = (ProfileLocation)data.getParcelableExtra("extra_location");
				// Save the edited location, disabled if it overlaps...
				if (loc!=null) {
					boolean overlapping = ProfileLocation.showOverlapWarning(this, loc);
					try {
						// An overlapping location has its disabled state written first, then the
						// full update also carries enabled = false.
						if (overlapping) {
							loc.enabled = false;
							DatabaseHelper.setLocationEnabled(this, loc);
						}
						DatabaseHelper.updateLocation(this, loc);
					}
					catch (SQLiteException e) {
						Toast.makeText(this, R.string.location_overview_save_error_msg, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		else if (requestCode==12345) {
			// Dialog was confirmed...
			if (resultCode==RESULT_OK) {
				// Get the result location from extra...
				loc = (ProfileLocation)data.getParcelableExtra("extra_location");
				if (loc!=null) {
					try {
						DatabaseHelper.insertLocation(this, loc);
					}
					catch (SQLiteException e) {
						Toast.makeText(this, R.string.location_overview_save_error_msg, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Set batch selection mode status.
	 * @param enabled whether the batch mode should be on
	 */
	private void setBatchMode(boolean enabled) {
		// Batch mode can't be turned on for an empty list. Turning it off is always allowed. The
		// adapter must already exist.
		if (!enabled || !adapter.getLocations().isEmpty()) {
			// Change the mode if changed...
			if (batchMode!=enabled) {
				batchMode = enabled;
				adapter.setSelectionMode(batchMode);
				if (batchMode) {
					// Toggle the delete button visibility with animation...
					buttonLayout.setVisibility(View.VISIBLE);
					buttonLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_in));
				}
				else {
					// Toggle the delete button visibility with animation...
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
					// The button layout is not hidden here; only the exit animation is started,
					// with this listener attached.
					anim.setAnimationListener(
							new ListAnimationListener(this)
					);
					buttonLayout.startAnimation(anim);
				}

				// Update the batch menu item state...
				if (optionsMenu!=null) {
					// The menu may not be built yet. onCreateOptionsMenu applies the state when it
					// is.
					MenuItem batchItem = optionsMenu.findItem(R.id.menu_batch_mode);
					if (batchMode) {
						batchItem.setIcon(R.drawable.ic_menu_cancel);
						batchItem.setTitle(R.string.menu_batch_mode_off_label);
					}
					else {
						batchItem.setIcon(R.drawable.ic_menu_delete);
						batchItem.setTitle(R.string.menu_batch_mode_on_label);
					}
				}
			}
		}
	}

	/**
	 * On saving an instance state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		/**
		 * If we're in a multiselection mode, remember which items are selected...
		 */
		if (batchMode) {
			// Uses the same key that onResume reads back.
			outState.putBooleanArray("batch_selection", adapter.getCheckedItems());
		}
	}

	/**
	 * Creating options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getSupportMenuInflater().inflate(R.menu.location_manager_menu, menu);
		optionsMenu = menu;

		// Set the batch mode status...
		MenuItem batchItem = optionsMenu.findItem(R.id.menu_batch_mode);
		// Only the batch state is set here; otherwise the menu resource's icon and title stay.
		if (batchMode) {
			batchItem.setIcon(R.drawable.ic_menu_cancel);
			batchItem.setTitle(R.string.menu_batch_mode_off_label);
		}

		// Apply icon...
		MenuItem addLocationItem = optionsMenu.findItem(R.id.menu_add_location);
		ThemeHelper.applyAddMenuItemIcon(this, addLocationItem, ThemeHelper.getSkinType(this));

		return true;
	}

	/**
	 * Selecting an item from options menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.menu_batch_mode:
			// Toggle batch mode...
			setBatchMode(!batchMode);
			break;

		case R.id.menu_add_location:
			try {
				MainTabsActivity.finishOnLeave = false;
				// Request code 12345 marks an added location in onActivityResult.
				startActivityForResult(
						new Intent(this, ProfileLocationAddMapActivity.class),
						12345
				);
			}
			catch (NoClassDefFoundError ncdfe) {
				// The map classes are not available...
				Toast.makeText(this, getString(R.string.maps_error), Toast.LENGTH_LONG).show();
			}
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * On start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		/**
		 * Notify the tracker that the activity started.
		 */
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	/**
	 * On stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		/**
		 * Notify the tracker that the activity stopped.
		 */
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
}
