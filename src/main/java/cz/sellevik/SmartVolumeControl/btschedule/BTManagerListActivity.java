/*
 * Shows the saved Bluetooth items in a list and lets the user edit, pick or batch-delete them,
 * while static methods build the add, manual-entry, device-scan and edit dialogs that other
 * screens can open too. onResume builds or reloads the BTItemAdapter through refreshList, then
 * restores any checked rows saved by onSaveInstanceState. Batch mode ties together the adapter's
 * check mode, the animated bottom bar and the menu item's icon and label. The static fields hold
 * the state of the open dialog (context, target, callback, listener, item, position, offset and a
 * pendingAction code), so onConfigurationChanged can rebuild it, and onDestroy clears the object
 * references.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.LanguageHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.wifischedule.CustomEditText;

import java.util.ArrayList;

/**
 * Also handles long presses, which enter batch mode, so the activity registers itself as the
 * list's long-click listener in onCreate.
 */
public class BTManagerListActivity extends SherlockListActivity implements AdapterView.OnItemLongClickListener {
	private Context activityContext;
	private Menu optionsMenu = null;
	/**
	 * True when the launching intent carries "action_pick"; a tap then returns the item as the
	 * activity result instead of opening the editor.
	 */
	private boolean pickMode = false;
	boolean batchMode = false;
	/**
	 * Holds the bundle from onCreate until the first onResume, because the adapter that takes the
	 * restored checks only exists after refreshList.
	 */
	private Bundle savedState = null;
	/**
	 * Makes sure the ad banner is attached to rootView only once per instance, on the first
	 * resume.
	 */
	boolean firstResume = true;
	private ActionBar actionBar;
	LinearLayout batchBar;
	private LinearLayout deleteButton;
	BTItemAdapter btAdapter;
	/**
	 * Reset to an empty string just before each MAC input dialog adds its text watcher.
	 */
	static String lastMac = "";
	
	public static Dialog systemDialog;
	public static Profile systemDialogCallback;
	public static BTItemListView systemDialogListener;
	public static ListView btListView;
	public static LinearLayout progressLayout;
	public static BTDiscoverTask discoverTask;
	
	public static Object dialogOwner = null;
	/**
	 * Content width in pixels set by each dialog builder, for example 1026 on a 1080x1920 display;
	 * it stays -1 until a dialog has been shown.
	 */
	static int dialogWidth = -1;	
	static View rootView;
	static Context appContext;
	static Object pendingTarget;
	static Profile contextCallback;
	static BTItemListView contextListener;
	/**
	 * Code of the dialog to rebuild after a configuration change: 1 is the add chooser, 2 manual
	 * add, 3 system add and 4 edit; other values rebuild nothing.
	 */
	public static int pendingAction = -1;
	public static BTItem pendingItem = null;
	public static int pendingPosition = -1;
	public static int pendingOffset = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;

		// Apply skin theme and saved language
		ThemeHelper.applySkinTheme(this);
		LanguageHelper.applySavedLanguage(this);

		// The batch selection can't be restored here, because btAdapter is created later in
		// onResume.
		savedState = savedInstanceState;

		setContentView(R.layout.bt_manager_activity);

		rootView = findViewById(android.R.id.content);

		actionBar = getSupportActionBar();

		batchBar = (LinearLayout)findViewById(R.id.button_layout);
		deleteButton = (LinearLayout)findViewById(R.id.delete_btn);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		actionBar.setIcon(ThemeHelper.getBtManagerIcon(ThemeHelper.getSkinType(this)));

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.actionbar_title_layout_2, null);
		TextView title = (TextView)v.findViewById(R.id.actionbar_title);
		title.setText(R.string.bt_profiles_title_manager);
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);

		getListView().setDivider(getResources().getDrawable(R.drawable.section_divider));

		Typeface tf1 = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		title.setTypeface(tf1);
		((TextView)findViewById(android.R.id.empty)).setTypeface(tf2);
		((TextView)deleteButton.getChildAt(0)).setTypeface(tf1);

		// Apply background to root view
		findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));

		// The delete button lives in batchBar, so it can only be reached while batch mode shows
		// that bar.
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		
		// Check if we're in pick mode (returning the chosen item as result)
		pickMode = getIntent().getBooleanExtra("action_pick", false);

		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume runs again after every pause, so the flag stops the banner from being attached
		// again.
		if (firstResume) {
			firstResume = false;
			AdBannerManager.getInstance(this).attachTo(rootView);
		}

		// refreshList always turns batch mode off, so the restore below has to come after it or it
		// would be undone.
		refreshList();

		// Restore batch selection state
		if (savedState != null) {
			boolean[] checkedState = savedState.getBooleanArray("batch_selection");
			if (checkedState != null) {
				setBatchMode(true);
				btAdapter.setCheckedStates(checkedState);
			}
			// Cleared so that later resumes don't apply the same saved checks again.
			savedState = null;
		}
	}

	public void refreshList() {
			// The first call creates the adapter and binds it to the list; later calls reuse it
			// and reload its data.
			if (btAdapter == null) {
				btAdapter = new BTItemAdapter(this);
				setListAdapter(btAdapter);
			} else {
				btAdapter.reload(false);
			}
			btAdapter.reload(false);
			// After each refresh the list is out of batch mode and all checks are gone.
			setBatchMode(false);
		}

	final void deleteSelected() {
		// Does nothing outside batch mode, since the check states only matter there.
		if(batchMode) {
			try {
			ArrayList<Integer> toDelete = new ArrayList<Integer>();
			// Index i of this array matches row i of items, so it must be at least as long as the
			// item list.
			boolean[] in = btAdapter.getCheckedStates();
			
			ArrayList<BTItem> items = btAdapter.getItems();
			for(int i = 0; i < items.size(); i++) {
				if(in[i]) {
					// Rows are deleted by their stored deviceIndex, not by their place in the
					// list.
					int index = items.get(i).deviceIndex;
					toDelete.add(index);
				}
			}
			DatabaseHelper.deleteBtItems(this, toDelete);
			refreshList();
			}catch (SQLiteException e) {
				// If the delete fails, the list isn't refreshed, so batch mode and the current
				// checks stay as they were.
				Toast.makeText(this, R.string.bt_manager_delete_error_msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		BTItem clicked = (BTItem)l.getAdapter().getItem(position);
		if(batchMode) {
			// Rows whose address is "-2" can't be checked, so they are never part of a batch
			// delete.
			if (clicked.address==null || !clicked.address.equals("-2"))btAdapter.toggleChecked(position);
		} else if (pickMode) {
			// Pick mode: return selected BT item via intent result
			Intent intent = new Intent();
			// putExtra only accepts a BTItem here if it is Parcelable or Serializable; the caller
			// reads it back under the key "extra_bt".
			intent.putExtra("extra_bt", clicked);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			if (clicked.address!=null && clicked.address.equals("-2")) {
				Toast.makeText(activityContext, R.string.elsewhere_bt_cant_be_edited_toast, Toast.LENGTH_LONG).show();
			} else {
				// Opened from the activity, so position and offset are passed as -1.
				showEditDialog(activityContext, clicked, this, -1, -1);
			}
		}	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back event (repeat count 0) leaves batch mode and is consumed; otherwise
		// back goes to the superclass as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && batchMode) {
			setBatchMode(false);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returning true at the end consumes the long press, so onListItemClick isn't also called
		// for the same touch.
		BTItem clicked = (BTItem)parent.getAdapter().getItem(position);
		if(batchMode) {
			if (clicked.address==null || !clicked.address.equals("-2")) btAdapter.toggleChecked(position);
		} else if (pickMode) {
			if (clicked.address!=null && clicked.address.equals("-2") && activityContext != null) {
				Toast.makeText(activityContext, R.string.elsewhere_bt_cant_be_edited_toast, Toast.LENGTH_LONG).show();
			} else {
				showEditDialog(activityContext, clicked, this, -1, -1);
			}
		} else {
			// A long press in the normal list turns batch mode on and checks the pressed row in
			// one gesture, unless that row has the "-2" address.
			setBatchMode(true);
			if (clicked.address==null || !clicked.address.equals("-2")) btAdapter.toggleChecked(position);
		}
		return true;
	}
	
	private void setBatchMode(boolean mode) {
		// Batch mode can't be turned on over an empty list; turning it off is always allowed.
		if(mode && btAdapter.getItems().isEmpty()) return;
		
		// Setting the mode it already has does nothing, so no animation replays and the adapter
		// isn't reset.
		if (batchMode!=mode) {
			batchMode = mode;
			btAdapter.setCheckMode(batchMode);
			if(batchMode == true) {
				batchBar.setVisibility(View.VISIBLE);
				Animation s = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
				batchBar.startAnimation(s);
			}else {
				Animation s = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
				// The bar isn't hidden here; the listener set on the slide-out animation takes the
				// end of it.
				s.setAnimationListener(new ListAnimationEndListener(this));
				batchBar.startAnimation(s);
			}
			// The menu may not be built yet when this runs, for example during the first onResume;
			// onCreateOptionsMenu then sets the item itself.
			if(optionsMenu != null) {
				MenuItem item = optionsMenu.findItem(R.id.menu_batch_mode);
				if(batchMode == true) {
					item.setIcon(R.drawable.ic_menu_cancel);
					item.setTitle(R.string.menu_batch_mode_off_label);
				} else {
					item.setIcon(R.drawable.ic_menu_delete);
					item.setTitle(R.string.menu_batch_mode_on_label);
				}
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (batchMode) {
			// Saved only in batch mode; onResume takes the presence of this key as the signal to
			// turn batch mode back on.
			outState.putBooleanArray("batch_selection", btAdapter.getCheckedStates());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.bt_manager_menu, menu);
		optionsMenu = menu;
		MenuItem item = optionsMenu.findItem(R.id.menu_batch_mode);
		// Covers a menu built after batch mode was already restored; the default icon and label
		// from the menu file are used otherwise.
		if(batchMode == true) {
			item.setIcon(R.drawable.ic_menu_cancel);
			item.setTitle(R.string.menu_batch_mode_off_label);
		}
		// Apply skin-specific icon to the add BT menu item
		ThemeHelper.applyAddMenuItemIcon(this, optionsMenu.findItem(R.id.menu_add_bt), ThemeHelper.getSkinType(this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_batch_mode:
			setBatchMode(!batchMode);
			break;
		case R.id.menu_add_bt:
			// The activity passes itself as target, and showAddChooser hides the button for saved
			// items for that target.
			showAddChooser(activityContext, this, null, null);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * The reopen methods rebuild a dialog from the static fields alone, so appContext,
	 * pendingTarget and the others must still hold the values of the dialog being replaced.
	 */
	public static void reopenAddChooser() {
		BTManagerListActivity.showAddChooser(appContext, pendingTarget, contextCallback, contextListener);
	}
	
	public static void reopenSystemAdd() {
		BTManagerListActivity.showSystemAddDialog(appContext, false, pendingTarget, contextCallback, contextListener);
	}
	
	public static void reopenManualAdd() {
		BTManagerListActivity.showManualAddDialog(appContext, pendingTarget, contextCallback, contextListener);
	}
	
	public static void reopenEdit() {
		BTManagerListActivity.showEditDialog(appContext, pendingItem, pendingTarget, pendingPosition, pendingOffset);
	}	
	
	@SuppressLint("NewApi")
	public static void showAddChooser(Context context, final Object target, final Profile callback, final BTItemListView listener) {
		// With no context the chooser isn't shown at all, which also covers the reopen methods
		// after onDestroy has set appContext to null.
		if (context==null)return;
		final Dialog dialog = new Dialog(context,
                R.style.TransparentDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_bt_dialog_layout);

		final TextView title = (TextView)dialog.findViewById(R.id.dialog_title);
		Button savedButton = (Button)dialog.findViewById(R.id.add_bt_saved_btn);
		if (target instanceof BTManagerListActivity) {
			savedButton.setVisibility(View.GONE);
		}
		Button manuallyButton = (Button)dialog.findViewById(R.id.add_bt_new_btn);
		Button systemButton = (Button)dialog.findViewById(R.id.add_bt_available_btn);

		Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		title.setTypeface(tf1);
		savedButton.setTypeface(tf1);
		manuallyButton.setTypeface(tf1);

		// Apply background to dialog content area
		dialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));

		systemButton.setOnClickListener(new AddBtItemClickListener(dialog, context, target, callback, listener));
		savedButton.setOnClickListener(new PickBtItemClickListener(dialog, context, target));
		manuallyButton.setOnClickListener(new ReuseBtItemClickListener(dialog, context, target, callback, listener));

		// The dismiss listener gets the same target and context as the dialog, and the show
		// listener gets its callback and listener as well.
		dialog.setOnDismissListener(new ClearStateDismissListener(target, context));
		
		dialog.setOnShowListener(new ShowDialogListener(dialog, context, target, callback, listener));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		// Sizing comes after show(), because the window and the content layout are only usable
		// once the dialog is showing.
		dialog.show();

		LinearLayout content = (LinearLayout)dialog.findViewById(R.id.dialog_center);
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		// The content is 95% of the shorter screen side, rounded; for a 1080x1920 display that
		// gives 1026 pixels, in portrait and landscape alike.
		int _w = Math.round(((height > width) ?  width : height) * 0.95f);
		// The window spans the full display width, and the inner content box is then narrowed to
		// _w.
		dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)content.getLayoutParams();
		lp.width = _w;
		content.setLayoutParams(lp);
		dialogWidth = _w;
	}

	@SuppressLint("NewApi")
	static void showManualAddDialog(Context context, final Object target, final Profile callback, final BTItemListView listener) {
		if (context==null)return;
		final Dialog dialog = new Dialog(context,
                R.style.TransparentDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.bt_dialog_manually_add_layout);

		final TextView title = (TextView)dialog.findViewById(R.id.dialog_title);
		LinearLayout okButton = (LinearLayout)dialog.findViewById(R.id.ok_btn);
		LinearLayout cancelButton = (LinearLayout)dialog.findViewById(R.id.cancel_btn);
		final EditText nameEdit = (EditText)dialog.findViewById(R.id.name_edit);
		final CustomEditText macEdit = (CustomEditText)dialog.findViewById(R.id.mac_edit);

		// Apply skin-specific styling to the inputs
		int skinType = ThemeHelper.getSkinType(context);
		ThemeHelper.styleEditText(context, nameEdit, skinType);
		ThemeHelper.styleEditText(context, macEdit, skinType);

		// reset the MAC input state
		BTManagerListActivity.lastMac = "";
		macEdit.addTextChangedListener(new MacAddressTextWatcher());

		Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		title.setTypeface(tf1);

		// Apply background to dialog content area
		dialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));

		// The OK listener reads both fields when clicked and gets the dialog so that it can close
		// it.
		okButton.setOnClickListener(new BTAddClickListener(nameEdit, macEdit, context, target, dialog, callback, listener));
		cancelButton.setOnClickListener(new DismissDialogListener(dialog));

		dialog.setOnDismissListener(new ClearStateOnDismissListener(target, context));
		dialog.setOnShowListener(new ShowStateTwoListener(dialog, context, target, callback, listener));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		LinearLayout content = (LinearLayout)dialog.findViewById(R.id.dialog_center);
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		int _w = Math.round(((height > width) ?  width : height) * 0.95f);
		dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)content.getLayoutParams();
		lp.width = _w;
		content.setLayoutParams(lp);
		dialogWidth = _w;
	}

	@SuppressLint("NewApi")
	static void showSystemAddDialog(Context context, boolean isPaired, final Object target, Profile callback, BTItemListView listener) {
		if (context==null)return;
		final Dialog dialog = new Dialog(context,
                R.style.TransparentDialog);
		// Stored statically so the scan code running outside this method can reach the open
		// dialog, its callback and its listener.
		systemDialog = dialog;
		systemDialogCallback = callback;
		systemDialogListener = listener;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.bt_dialog_system_add_layout);

		final TextView title = (TextView)dialog.findViewById(R.id.dialog_title);
		LinearLayout cancelButton = (LinearLayout)dialog.findViewById(R.id.cancel_btn);

		Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		title.setTypeface(tf1);

		// Apply background to dialog content area
		dialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));

		btListView = (ListView)dialog.findViewById(R.id.btList);
		progressLayout = (LinearLayout)dialog.findViewById(R.id.progress_layout2);
		// The progress view is shown from the start; the list fills as the scan finds devices.
		progressLayout.setVisibility(View.VISIBLE);
		
		BTDiscoverBroadcastReceiver.discovering = true;
		dialogOwner = target;
		
		// A scan that is still running is cancelled before a new task replaces it, so at most one
		// BTDiscoverTask is kept in discoverTask.
		if(BTManagerListActivity.discoverTask != null) {
			if(BTDiscoverTask.scanning == true) {
				BTManagerListActivity.discoverTask.cancelScan();
			}
		}	
		
		// A new task is created for every dialog, because an AsyncTask-style execute() can run
		// only once per instance.
		BTManagerListActivity.discoverTask = new BTDiscoverTask(context, false, null, null);
		BTManagerListActivity.discoverTask.execute();	
		
		cancelButton.setOnClickListener(new DismissOnClickListener(dialog));

		dialog.setOnDismissListener(new ClearStateOnDismissListenerAlt(target, context));
		dialog.setOnShowListener(new ShowStateThreeListener(dialog, context, target, callback, listener));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		LinearLayout content = (LinearLayout)dialog.findViewById(R.id.dialog_center);
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		int _w = Math.round(((height > width) ?  width : height) * 0.95f);
		dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)content.getLayoutParams();
		lp.width = _w;
		content.setLayoutParams(lp);
		dialogWidth = _w;
	}

	@SuppressLint("NewApi")
	public static void showEditDialog(Context context, final BTItem sample, final Object target, final int position, final int offset) {
		if (context==null)return;
		final Dialog dialog = new Dialog(context,
                R.style.TransparentDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.bt_dialog_edit_layout);

		final TextView title = (TextView)dialog.findViewById(R.id.dialog_title);

		((LinearLayout)dialog.findViewById(R.id.buttons_1)).setVisibility(View.GONE);
		((LinearLayout)dialog.findViewById(R.id.buttons_2)).setVisibility(View.VISIBLE);

		LinearLayout okButton = (LinearLayout)dialog.findViewById(R.id.ok_btn_2);
		LinearLayout cancelButton = (LinearLayout)dialog.findViewById(R.id.cancel_btn_2);
		LinearLayout deleteButton = (LinearLayout)dialog.findViewById(R.id.delete_btn);
		final EditText nameEdit = (EditText)dialog.findViewById(R.id.name_edit);
		final CustomEditText macEdit = (CustomEditText)dialog.findViewById(R.id.mac_edit);

		// Apply skin-specific styling to the inputs
		int skinType = ThemeHelper.getSkinType(context);
		ThemeHelper.styleEditText(context, nameEdit, skinType);
		ThemeHelper.styleEditText(context, macEdit, skinType);

		nameEdit.setText(sample.name);
		// The fields are filled before the text watcher is added, so the item's stored address
		// doesn't go through the watcher.
		macEdit.setText(sample.address);

		// reset the MAC input state
		BTManagerListActivity.lastMac = "";
		macEdit.addTextChangedListener(new MacAddressTextWatcher2());

		nameEdit.setHint(R.string.bt_required);
		macEdit.setHint(R.string.bt_required);

		Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		title.setTypeface(tf1);

		// Apply background to dialog content area
		dialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));

		okButton.setOnClickListener(new SaveBtItemClickListener(nameEdit, macEdit, context, sample, target, dialog));
		// The delete listener gets the list position and offset, so the row the dialog was opened
		// from can be found.
		deleteButton.setOnClickListener(new DeleteOptionsClickListener(dialog, context, target, position, sample, offset));
		cancelButton.setOnClickListener(new DismissCancelListener(dialog));

		dialog.setOnDismissListener(new ClearAllStateOnDismissListener(target, context));
		dialog.setOnShowListener(new ShowStateFourListener(dialog, context, target, sample, position, offset));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		LinearLayout content = (LinearLayout)dialog.findViewById(R.id.dialog_center);
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		int _w = Math.round(((height > width) ?  width : height) * 0.95f);
		dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)content.getLayoutParams();
		lp.width = _w;
		content.setLayoutParams(lp);
		dialogWidth = _w;
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// If a dialog is open, it is dismissed and rebuilt from pendingAction with the new
		// configuration; otherwise the ad banner is released and attached again to rootView.
		if(BTOverviewListFragment.dialog != null){
			BTOverviewListFragment.dialog.dismiss();
			BTOverviewListFragment.dialog = null;
			switch (pendingAction) {
			case 1: //add chooser
				reopenAddChooser();
				break;
			case 2: //manual add
				reopenManualAdd();
				break;
			case 3: //system add
				reopenSystemAdd();
				break;
			case 4: //edit
				reopenEdit();
				break;
			}
		}else{
			AdBannerManager.release();
			AdBannerManager.getInstance(activityContext).attachTo(rootView);
		}
		super.onConfigurationChanged(newConfig);
	}	
	
	@Override
	protected void onStart() {
	  // activityStart and activityStop are paired in onStart and onStop, so the tracker counts
	  // each visible period once.
	  super.onStart();
	  com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);	  
	}
	  
	@Override
	protected void onStop() {
	  super.onStop();
	  com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this); 
	}

	@Override
	protected void onDestroy() { // reset statics
		super.onDestroy();
		dialogOwner = null;
		appContext = null;
		pendingTarget = null;
		contextCallback = null;
		contextListener = null;
		pendingItem = null;
	}
}
