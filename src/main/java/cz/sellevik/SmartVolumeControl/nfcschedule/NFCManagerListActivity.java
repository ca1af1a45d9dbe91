/*
 * Lists stored NFC tag items and shows the dialogs used to add, edit, or choose them. A short tap
 * toggles a checkbox in batch mode, returns the item to the caller in pick mode, and otherwise
 * opens the edit dialog. A long press enters batch mode, or in pick mode opens the edit dialog.
 * Adding a tag starts NFCReaderWriterActivity and checks the UID it returns against the database
 * before the add dialog opens. The static pending* fields and appContext keep the inputs of the
 * last dialog, so onConfigurationChanged can dismiss and rebuild it through the reopen methods.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.LanguageHelper;
import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

import java.util.ArrayList;

public class NFCManagerListActivity extends SherlockListActivity implements OnItemLongClickListener {

	// to remember which dialog to show on configuration change
	public static int pendingAction = -1;
	/**
	 * Owner passed to the add dialog once NFCReaderWriterActivity returns a tag; set by
	 * showSavedDialog and the add menu action.
	 */
	static Object pendingTarget = null;
	public static int pendingIndex = -1;
	public static NFCItem pendingItem = null;
	public static int pendingExtra = -1;

	private ActionBar actionBar;
	private Context activityContext;
	/**
	 * Context used by the static reopen methods; cleared in onDestroy, which makes every show
	 * method return early.
	 */
	static Context appContext;
	static Object pendingOwner;
	static Profile pendingProfile;
	static NFCItemListManager pendingCallback;
	/**
	 * Panel width computed by the most recent show*Dialog call.
	 */
	static int dialogWidth = -1;
	/**
	 * Root content view that the ad banner attaches to on first resume and after a configuration
	 * change.
	 */
	static View contentView;

	private Menu optionsMenu = null;
	private boolean pickMode = false;
	boolean batchMode = false;
	NFCManagerListAdapter adapter;

	LinearLayout buttonLayout;

	private LinearLayout deleteButton;

	/**
	 * Kept until the first onResume, because batch checks can only be restored once the adapter
	 * exists.
	 */
	private Bundle savedState = null;

	/**
	 * Makes the ad banner attach only once per activity instance.
	 */
	boolean firstResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activityContext = this;
		ThemeHelper.applySkinTheme(this);
		LanguageHelper.applySavedLanguage(this);

		savedState = savedInstanceState;
		setContentView(R.layout.nfc_manager_activity);
		contentView = findViewById(android.R.id.content);
		actionBar = getSupportActionBar();
		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
		deleteButton = (LinearLayout) findViewById(R.id.delete_btn);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		actionBar.setIcon(ThemeHelper.getNfcManagerIcon(ThemeHelper.getSkinType(this)));

		LayoutInflater ltInflater = LayoutInflater.from(this);
		View v = ltInflater.inflate(R.layout.actionbar_title_layout_2, null);
		TextView actionBarTitle = ((TextView) v.findViewById(R.id.actionbar_title));
		actionBarTitle.setText(R.string.pref_profiles_nfc_label);
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);
		getListView().setDivider(getResources().getDrawable(R.drawable.section_divider));

		Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface tf3 = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		actionBarTitle.setTypeface(tf);
		((TextView)findViewById(android.R.id.empty)).setTypeface(tf3);
		((TextView)deleteButton.getChildAt(0)).setTypeface(tf);
		findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		deleteButton.setOnClickListener(new DeleteSelectedClickListener(this));

		Intent intent = getIntent();
		// A true "action_pick" extra makes a tap return the item as the activity result.
		pickMode = intent.getBooleanExtra("action_pick", false);
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Attaches the banner once, since onResume runs again after each pause.
		if (firstResume) {
			firstResume = false;
			AdBannerManager.getInstance(this).attachTo(contentView);
		}
		refreshList();
		// Must run after refreshList, which forces batch mode off; restoring earlier would be
		// undone. The key exists only if batch mode was on when state was saved.
		if (savedState != null) {
			boolean[] checkedState = savedState.getBooleanArray("batch_selection");
			if (checkedState != null) {
				setBatchMode(true);
				adapter.setCheckedStates(checkedState);
			}
			// Cleared so later resumes do not re-apply stale selections.
			savedState = null;
		}
	}

	public void refreshList() {
		// Creates the adapter on first use; later calls reload its items. Every call ends by
		// leaving batch mode.
		if (adapter == null) {
			adapter = new NFCManagerListAdapter(this);
			setListAdapter(adapter);
		}
		else {
			adapter.reloadItems(false);
		}
		adapter.reloadItems(false);
		setBatchMode(false);
	}

	final void deleteSelected() {
		try {
			// Checked states are read by list position, so the array must line up with
			// adapter.getItems(). A position 2 checked in a three-item list deletes only
			// items.get(2).dbId.
			if (batchMode) {
				ArrayList<Integer> nfcIdsToDelete = new ArrayList<Integer>();
				boolean[] selectedItems = adapter.getCheckedStates();
				ArrayList<NFCItem> items = adapter.getItems();
				for (int i = 0; i < items.size(); i++) {
					if (selectedItems[i]) {
						nfcIdsToDelete.add(items.get(i).dbId);
					}
				}
				DatabaseHelper.deleteNfcItems(this, nfcIdsToDelete);
				refreshList();
			}
		} catch (SQLiteException e) {
			// On a database error the list is not refreshed, so the items still show.
			Toast.makeText(this, R.string.nfc_manager_delete_error_msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		NFCItem prof = (NFCItem)parent.getAdapter().getItem(position);
		if (batchMode) {
			adapter.toggleItem(position);
		}
		else if (pickMode) {
			Intent returnIntent = new Intent();
			// Returns the item as a Parcelable under "extra_nfc" and closes the list.
			returnIntent.putExtra("extra_nfc", prof);
			setResult(RESULT_OK, returnIntent);
			finish();
		}
		else {
			// -1 row and -1 category tell the edit dialog that it was opened from this list.
			showEditDialog(activityContext, prof, this, -1, -1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Back press with repeat count 0 only leaves batch mode; other keys and Back outside
		// batch mode go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (batchMode) {
				setBatchMode(false);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		NFCItem prof = (NFCItem)parent.getAdapter().getItem(position);
		if (batchMode) {
			adapter.toggleItem(position);
		}
		else if (pickMode) {
			// In pick mode a tap already returns the item, so a long press is the only way to edit
			// it here.
			showEditDialog(activityContext, prof, this, -1, -1);
		}
		else {
			setBatchMode(true);
			adapter.toggleItem(position);
		}
		// Returning true consumes the press, so onListItemClick does not also fire for it.
		return true;
	}

	private void setBatchMode(boolean newMode) {
		// Batch mode cannot start on an empty list, which also keeps onResume from restoring
		// checks onto no items.
		if (newMode && adapter.getItems().isEmpty()) {
			return;
		}
		if (batchMode != newMode) {
			batchMode = newMode;
			adapter.setSelectionMode(batchMode);		
			if (batchMode) {
				buttonLayout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
				buttonLayout.startAnimation(anim);
			}
			else {
				// Hiding is left to HideOnAnimationEndListener when the slide-out ends, so the bar
				// stays visible while it animates.
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
				anim.setAnimationListener(new HideOnAnimationEndListener(this));
				buttonLayout.startAnimation(anim);
			}
			// The menu may not exist yet; onCreateOptionsMenu sets the same label when batch mode
			// is already on.
			if (optionsMenu != null) {
				MenuItem item = optionsMenu.findItem(R.id.menu_batch_mode);
				if (batchMode) {
					item.setIcon(R.drawable.ic_menu_cancel);
					item.setTitle(R.string.menu_batch_mode_off_label);
				}
				else {
					item.setIcon(R.drawable.ic_menu_delete);
					item.setTitle(R.string.menu_batch_mode_on_label);
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.batchMode) {
			// store state of checkbox checks
			outState.putBooleanArray("batch_selection", adapter.getCheckedStates());
		}
	}

	@Override public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.nfc_manager_menu, menu);
		optionsMenu = menu;
		MenuItem mode = optionsMenu.findItem(R.id.menu_batch_mode);
		// Covers batch mode turned on before the menu was created, for example when restored in
		// onResume.
		if (this.batchMode) {
			mode.setIcon(R.drawable.ic_menu_cancel);
			mode.setTitle(R.string.menu_batch_mode_off_label);
		}
			ThemeHelper.applyAddMenuItemIcon(this, optionsMenu.findItem(R.id.menu_add_nfc), ThemeHelper.getSkinType(this));
		return true;
	}

	@Override public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case android.R.id.home: {
				finish();
				break;
			}
			case R.id.menu_add_nfc: {
				// Sets the static fields NFCReaderWriterActivity reads and the owner that
				// onActivityResult needs, before it starts. Request code 7894 must match the check
				// in onActivityResult.
				MainTabsActivity.finishOnLeave = false;
				NFCManagerListActivity.pendingTarget = this;
				NFCReaderWriterActivity.caller = this;
				NFCReaderWriterActivity.requestCode = 7894;
				Intent intent = new Intent(this, NFCReaderWriterActivity.class);
				startActivityForResult(intent, 7894);
				break;
			}

			case R.id.menu_batch_mode: {
				setBatchMode(!this.batchMode);
				break;
			}
			default: {
				ret = super.onOptionsItemSelected(item); 
				break;
			}
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 7894 && resultCode == RESULT_OK) {
			// The reader sends the scanned item under "extra_nfc_id". A tagUid already in the
			// database stops the add with a Toast; otherwise the add dialog opens with category -1
			// and no callback.
			NFCItem nfcItem = (NFCItem)data.getParcelableExtra("extra_nfc_id");
			if (DatabaseHelper.nfcKeyExists(activityContext, nfcItem.tagUid)) {
				Toast.makeText(this, R.string.nfc_input_error_exists, Toast.LENGTH_SHORT).show();
			}
			else {
				showAddDialog(activityContext, pendingTarget, nfcItem, -1, null);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics tracking starts here and stops in onStop as a pair.
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}

	public static void reopenSavedDialog() {
		// Rebuilds the dialog from the static fields; nothing happens if appContext is null.
		showSavedDialog(appContext, pendingOwner, pendingProfile, pendingCallback);
	}

	public static void reopenAddDialog() {
		showAddDialog(appContext, pendingOwner, pendingItem, pendingExtra, pendingCallback);
	}

	public static void reopenEditDialog() {
		showEditDialog(appContext, pendingItem, pendingOwner, pendingIndex, pendingExtra);
	}

	@SuppressLint("NewApi")
	public static void showSavedDialog(Context ctx, Object owner, final Profile profile, NFCItemListManager callback) {
		if (ctx == null) {
			return;
		}
		// Sets the owner the add dialog gets once a new tag is written or read.
		pendingTarget = owner;
		final Dialog dialog = new Dialog(ctx, R.style.TransparentDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_nfc_dialog_layout);
		TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialog_title);
		Button existingBtn = (Button)dialog.findViewById(R.id.add_nfc_saved_btn);
		Button newBtn = (Button)dialog.findViewById(R.id.add_nfc_new_btn);
		final Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "Roboto-Regular.ttf");
		dialogTitle.setTypeface(tf);
		existingBtn.setTypeface(tf);
		newBtn.setTypeface(tf);
		dialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(ctx));

		// Offers two paths: pick an existing saved item, or read or write a new tag.
		existingBtn.setOnClickListener(new PickNfcItemClickListener(dialog, ctx));
		newBtn.setOnClickListener(new WriteNfcItemClickListener(dialog, ctx));
		dialog.setOnDismissListener(new ManagerDismissListener(ctx));
		dialog.setOnShowListener(new PickerShowListener(dialog, ctx, profile, callback));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		LinearLayout view = (LinearLayout)dialog.findViewById(R.id.dialog_center);

		// screenSize becomes the smaller display side, and the panel takes 95% of it. On an
		// 800-high, 480-wide display: 480 * 0.95 = 456 px. The window spans the full width, and
		// only the inner panel is narrowed.
		int screenSize = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();

		boolean isLandscape = screenSize > screenWidth;
		if (isLandscape) {
			screenSize = screenWidth;
		}

		int currWidth = Math.round(screenSize * 0.95f);

		dialog.getWindow().setLayout(screenWidth, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
		params.width = currWidth;
		view.setLayoutParams(params);
		dialogWidth = currWidth;
	}

	@SuppressLint("NewApi")
	public static void showEditDialog(Context ctx, NFCItem item, Object owner, int itemRow, int selectedCategoryId) {
		if (ctx == null) {
			return;
		}
		final Context context = ctx;
		final Dialog dialog = new Dialog(ctx, R.style.TransparentDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.nfc_dialog_edit_layout);
		TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialog_title);
		// The edit layout has two button rows; edit uses row 2, which includes delete, and
		// showAddDialog uses row 1.
		LinearLayout ok1 = (LinearLayout)dialog.findViewById(R.id.buttons_1);
		LinearLayout ok2 = (LinearLayout)dialog.findViewById(R.id.buttons_2);
		ok1.setVisibility(View.GONE);
		ok2.setVisibility(View.VISIBLE);
		LinearLayout okBtn = (LinearLayout)dialog.findViewById(R.id.ok_btn_2);
		LinearLayout cancelBtn = (LinearLayout)dialog.findViewById(R.id.cancel_btn_2);
		LinearLayout deleteBtn = (LinearLayout)dialog.findViewById(R.id.delete_btn);
		EditText nameEdit = (EditText)dialog.findViewById(R.id.nfc_name_edit);

		ThemeHelper.styleEditText(context, nameEdit, ThemeHelper.getSkinType(ctx));

		final Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "Roboto-Regular.ttf");
		dialogTitle.setTypeface(tf);

		dialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(ctx));

		// OK saves the name through the variant that does not refresh the list. Delete gets the
		// row and category, so it can act on the right entry.
		okBtn.setOnClickListener(new SaveItemNameNoRefreshListener(nameEdit, ctx, item, owner, dialog));
		deleteBtn.setOnClickListener(new ItemOptionsClickListener(dialog, ctx, owner, itemRow, item, selectedCategoryId));
		cancelBtn.setOnClickListener(new DismissDialogClickListener2(dialog));
		dialog.setOnDismissListener(new OverviewDismissListener(owner, ctx));
		dialog.setOnShowListener(new OverviewShowListener(dialog, ctx, owner, item, itemRow, selectedCategoryId));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		LinearLayout view = (LinearLayout)dialog.findViewById(R.id.dialog_center);

		int screenSize = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();

		boolean isLandscape = screenSize > screenWidth;
		if (isLandscape) {
			screenSize = screenWidth;
		}

		int currWidth = Math.round(screenSize * 0.95f);

		dialog.getWindow().setLayout(screenWidth, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
		params.width = currWidth;
		view.setLayoutParams(params);
		dialogWidth = currWidth;
	}

	@SuppressLint("NewApi")
	public static void showAddDialog(Context ctx, Object owner, NFCItem item, int categoryId, NFCItemListManager callback) {
		if (ctx == null) {
			return;
		}
		final Context context = ctx;
		final Dialog dialog = new Dialog(ctx, R.style.TransparentDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.nfc_dialog_edit_layout);
		TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialog_title);
		// Add mode keeps its own title and uses row 1 (OK and cancel, no delete) of the shared
		// layout.
		dialogTitle.setText(R.string.nfc_add_dialog_title);
		LinearLayout ok1 = (LinearLayout)dialog.findViewById(R.id.buttons_1);
		LinearLayout ok2 = (LinearLayout)dialog.findViewById(R.id.buttons_2);
		ok1.setVisibility(View.VISIBLE);
		ok2.setVisibility(View.GONE);
		LinearLayout okBtn = (LinearLayout)dialog.findViewById(R.id.ok_btn);
		LinearLayout cancelBtn = (LinearLayout)dialog.findViewById(R.id.cancel_btn);
		EditText nameEdit = (EditText)dialog.findViewById(R.id.nfc_name_edit);

		ThemeHelper.styleEditText(context, nameEdit, ThemeHelper.getSkinType(ctx));

		final Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "Roboto-Regular.ttf");
		dialogTitle.setTypeface(tf);

		dialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(ctx));

		// The category and callback passed here go to the save listener, which stores the new
		// item.
		okBtn.setOnClickListener(new SaveItemNameClickListener(nameEdit, ctx, item, owner, categoryId, callback, dialog));
		cancelBtn.setOnClickListener(new DismissDialogClickListener(dialog));
		dialog.setOnDismissListener(new ResetStateDismissListener(owner, ctx));
		dialog.setOnShowListener(new ListShowListener(dialog, ctx, owner, callback, item, categoryId));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		LinearLayout view = (LinearLayout)dialog.findViewById(R.id.dialog_center);

		int screenSize = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();

		boolean isLandscape = screenSize > screenWidth;
		if (isLandscape) {
			screenSize = screenWidth;
		}

		int currWidth = Math.round(screenSize * 0.95f);

		dialog.getWindow().setLayout(screenWidth, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
		params.width = currWidth;
		view.setLayoutParams(params);
		dialogWidth = currWidth;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// If a dialog is open, it is dismissed and rebuilt for the new screen size. pendingAction
		// 1 reopens the saved-or-new chooser, 2 the add dialog and 3 the edit dialog; any other
		// value reopens nothing. With no dialog open, the banner is released and attached again to
		// contentView.
		if (NFCOverviewListFragment.dialog != null) {
			NFCOverviewListFragment.dialog.dismiss();
			NFCOverviewListFragment.dialog = null;
			// re-show a new dialog
			switch (pendingAction) {
				case 1: {
					reopenSavedDialog();
					break;
				}
				case 2: {
					reopenAddDialog();
					break;
				}
				case 3: {
					reopenEditDialog();
					break;
				}
			}
		}
		else {
			AdBannerManager.release();
			AdBannerManager.getInstance(this.activityContext).attachTo(contentView);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleared so static reopen calls after destruction find a null context and return without
		// showing a dialog.
		appContext = null;
	}

}
