/*
 * Lists the stored Wi-Fi networks and lets the user edit one, check several and delete them in
 * batch mode, or, when the "action_pick" extra is set, hand the tapped item back to the caller.
 * Batch mode shows a bottom bar with the delete button, puts the adapter into checkbox mode, and
 * survives recreation as a boolean array in the saved state. The add, manual-add, scan and edit
 * dialogs are built by static methods that take their owner, profile and callback as arguments.
 * Static pending fields feed the restore methods, so whatever those fields hold at a configuration
 * change decides which dialog comes back and with what data.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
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
import com.google.analytics.tracking.android.EasyTracker;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.LanguageHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

import java.util.ArrayList;

public class WifiManagerListActivity extends SherlockListActivity implements AdapterView.OnItemLongClickListener{
	private ActionBar actionBar;
	/**
	 * Intent extra key under which a picked WiFiItem is returned as a Parcelable.
	 */
	public static final String EXTRA_WIFI = "extra_wifi";
	/**
	 * Boolean intent extra; when true, a normal tap returns the item instead of opening the edit
	 * dialog.
	 */
	private static final String ACTION_PICK = "action_pick";
	/**
	 * Saved-state key for the adapter's checked array; if the key is present on restore, batch
	 * mode is entered again.
	 */
	private static final String BATCH_SELECTION = "batch_selection";

	/**
	 * Values for pendingAction; onConfigurationChanged rebuilds the matching dialog and, for
	 * ACTION_NONE, rebuilds nothing.
	 */
	private static final int ACTION_NONE = -1;
	private static final int ACTION_ADD_WF = 1;
	private static final int ACTION_MANUAL_ADD_WF = 2;
	private static final int ACTION_SYSTEM_ADD_WF = 3;
	private static final int ACTION_EDIT_WF = 4;
	
	
	private Context context;
	private Menu optionsMenu = null;
	private boolean pickMode = false;
	boolean batchMode = false;
	WifiManagerListAdapter listAdapter;
	private LinearLayout deleteButton;
	LinearLayout buttonLayout;
	private Bundle savedState = null;
	
	/**
	 * These are static, so they outlive a single dialog or activity instance and are shared by
	 * every caller of the static dialog builders.
	 */
	static WifiItemListController pendingCallback;
	/**
	 * Set by showSystemAddDialog to the progress row of the current scan dialog; each new scan
	 * dialog replaces it.
	 */
	public static LinearLayout progressLayout;
	public static int pendingAction = ACTION_NONE;
	public static WiFiItem pendingItem = null;
	public static int pendingItemType = -1;
	public static int pendingItemIndex = -1;
	static String pendingBssid = "";
	/**
	 * Pixel width given to the centre panel of the most recently shown dialog.
	 */
	static int dialogWidth = -1;
	static Profile pendingProfile;
	static Context dialogContext;
	static Object dialogOwner;
	static View rootView;
	
	/**
	 * Makes sure the ad banner is attached to the content view only on the first resume of this
	 * instance.
	 */
	boolean firstResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ThemeHelper.applySkinTheme(this);
		LanguageHelper.applySavedLanguage(this);
		// Kept until onResume, because the saved batch selection can only be re-applied once the
		// list adapter exists.
		savedState = savedInstanceState;
		setContentView(R.layout.wifi_manager_activity);
		// Static content view that hosts the ad banner, both on first resume and again in
		// onConfigurationChanged.
		rootView = this.findViewById(android.R.id.content);
		actionBar = getSupportActionBar();
		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
		
		deleteButton = (LinearLayout) findViewById(R.id.delete_btn);
	
		actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		actionBar.setIcon(ThemeHelper.getWifiManagerIcon(ThemeHelper.getSkinType(this)));
		
		// add custom view displaying title
		LayoutInflater inflater = LayoutInflater.from(this);
		View customView = inflater.inflate(R.layout.actionbar_title_layout_2, null);
		TextView actionbarTitle = (TextView) customView.findViewById(R.id.actionbar_title);
		actionbarTitle.setText(R.string.pref_profiles_wifi_label);
		actionBar.setCustomView(customView);
		actionBar.setDisplayShowCustomEnabled(true);
		
		getListView().setDivider(getResources().getDrawable(R.drawable.section_divider));
		
		Typeface robotoLightTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface robotoLight2Typeface = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		actionbarTitle.setTypeface(robotoLightTypeface);
		((TextView)findViewById(android.R.id.empty)).setTypeface(robotoLight2Typeface);
		TextView delete_btn = (TextView)deleteButton.getChildAt(0);
		delete_btn.setTypeface(robotoLightTypeface);
		
		View v = (View) findViewById(R.id.root);
		v.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		
		// Defaults to false, so without the extra the list behaves as a manager.
		pickMode = getIntent().getBooleanExtra(ACTION_PICK, false);
		
		// Long presses go to onItemLongClick, which returns true so the same press does not also
		// reach onListItemClick.
		getListView().setOnItemLongClickListener(this);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (firstResume){
			firstResume = false;
			AdBannerManager.getInstance(this).attachTo(rootView);
		}

		// The list is refreshed first because refreshList turns batch mode off; a saved selection
		// applied before it would be wiped.
		refreshList();
		
		if (savedState != null){
			boolean[] selection = savedState.getBooleanArray(BATCH_SELECTION);
			if (selection != null){
				// Entering batch mode first puts the adapter into selection mode before the checks
				// are applied; on an empty reloaded list, setBatchMode leaves batch mode off.
				setBatchMode(true);
				// restore selection of adapter if it was in batch mode
				listAdapter.setCheckedItems(selection);
			}
			// Cleared so that later resumes, such as returning from another screen, do not
			// re-apply an old selection.
			savedState = null;
		}
	}
	
	/**
	 * Creates the adapter on first use and otherwise reloads it. It always ends with batch mode
	 * off, which also slides the delete bar away if it was showing.
	 */
	public void refreshList() {
		if (listAdapter == null) {
			// create new adapter only once
			listAdapter = new WifiManagerListAdapter(this);
			setListAdapter(listAdapter);
		} else {
			listAdapter.reload(false);
		}
		
		listAdapter.reload(false);
		setBatchMode(false);
	}

	/**
	 * Deletes nothing outside batch mode. The checked array is indexed by list position and must
	 * be at least as long as the item list. For items [A, B, C] with checks [true, false, true],
	 * the network ids of A and C go to the database in one call, then refreshList reloads and ends
	 * batch mode. A database error shows a short Toast and skips the refresh.
	 */
	final void deleteSelectedItems() {
		try {
			ArrayList<Integer> idsToDelete = new ArrayList<Integer>();
			if (batchMode) {
				boolean[] selectedPositions = listAdapter.getCheckedItems();
				// for batch mode, go through list and delete all selected
				// (checked) items
				ArrayList<WiFiItem> itemsList = listAdapter.getItems();
				for (int position = 0; position < itemsList.size(); position++) {
					if (selectedPositions[position]) {
						idsToDelete.add(itemsList.get(position).networkId);
					}
				}
				DatabaseHelper.deleteWifiItems(this, idsToDelete);
				refreshList();
				return;
			}
		} catch (SQLiteException ex) {
			Toast.makeText(this, R.string.wifi_manager_delete_error_msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Adapter adapter = l.getAdapter();
		WiFiItem item = (WiFiItem) adapter.getItem(position);
		if(batchMode){
			if (item.bssid == null || !item.bssid.equals("-2")){ // ignore click on 'Elsewhere'
				listAdapter.toggleItem(position);
			}
		}else if (pickMode){
			Log.i("SVC", "budeme vracet");
			Intent intent = new Intent();
			// Only the fields WiFiItem writes to the parcel travel back, so profileId arrives as
			// -1; in pick mode the 'Elsewhere' row is returned like any other.
			intent.putExtra(EXTRA_WIFI, item);
			setResult(RESULT_OK, intent);
			finish();		
		} else {
			if (item.bssid == null || !item.bssid.equals("-2")){ // ignore click on 'Elsewhere'
				// Passes -1 for both callback and index; the edit dialog hands these on to its
				// delete and show listeners.
				showEditDialog(context, item, this, -1, -1);
			} else {
				Toast.makeText(context, R.string.elsewhere_wifi_cant_be_edited_toast, Toast.LENGTH_LONG).show();
			}
		}
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves batch mode instead of closing the screen; only the first key-down event
		// (repeat count 0) is consumed this way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && batchMode) {
			setBatchMode(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * In normal mode a long press enters batch mode and checks the pressed row; on the 'Elsewhere'
	 * row it enters batch mode with nothing checked. In pick mode the press opens the edit dialog,
	 * so editing is still reachable there. Returning true always consumes the press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		WiFiItem item = (WiFiItem) adapter.getItem(position);
		if(batchMode){
			if (item.bssid == null || !item.bssid.equals("-2")){ // ignore click on 'Elsewhere'
				listAdapter.toggleItem(position);
			}
		}else if (pickMode){
			if (item.bssid == null || !item.bssid.equals("-2")){ // ignore click on 'Elsewhere'
				if (context != null){
					showEditDialog(context, item, this, -1, -1);
				}
			} else {
				if (context != null){
					Toast.makeText(context, R.string.elsewhere_wifi_cant_be_edited_toast, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			setBatchMode(true);
			if (item.bssid == null || !item.bssid.equals("-2")){ // ignore click on 'Elsewhere'
				listAdapter.toggleItem(position);
			}
		}
		return true;
	}
	
	/**
	 * Entering is refused while the list is empty, but leaving is always allowed. Because of the
	 * equality check, repeated calls with the same mode do not restart the animations or touch the
	 * menu.
	 */
	private void setBatchMode(boolean mode) {
		if (!mode || !listAdapter.getItems().isEmpty()){
			if (batchMode != mode) {
				batchMode = mode;
				listAdapter.setSelectionMode(batchMode);
				if (batchMode){
					buttonLayout.setVisibility(View.VISIBLE);
					buttonLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_in));
				} else {
					// The bar is hidden only when the slide-out animation ends; hiding it at once
					// would cut the animation off.
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
					anim.setAnimationListener(new Animation.AnimationListener() {							
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							buttonLayout.setVisibility(View.GONE);
						}
					});
					buttonLayout.startAnimation(anim);
				}
				
				// The menu may not exist yet; in that case onCreateOptionsMenu applies the
				// batch-mode icon itself when the menu is created.
				if (optionsMenu != null) {
					MenuItem menuItem = optionsMenu.findItem(R.id.menu_batch_mode);
					if (batchMode) {
						menuItem.setIcon(R.drawable.ic_menu_cancel);
						menuItem.setTitle(R.string.menu_batch_mode_off_label);
					} else {
						menuItem.setIcon(R.drawable.ic_menu_delete);
						menuItem.setTitle(R.string.menu_batch_mode_on_label);
					}
				}
			}
		}
	}
	
	// in order to save and restore state of multiselect mode
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is stored outside batch mode, and onResume takes the missing key to mean a
		// restore in normal mode.
		if (batchMode){
			outState.putBooleanArray(BATCH_SELECTION, listAdapter.getCheckedItems());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// inflate menu
		getSupportMenuInflater().inflate(R.menu.wifi_manager_menu, menu);
		optionsMenu = menu;

		MenuItem batchModeItem = optionsMenu.findItem(R.id.menu_batch_mode);
		// setBatchMode may have run before the menu existed, for example during the restore in
		// onResume, so the batch state is applied here; otherwise the inflated defaults stay.
		if (batchMode) {
			batchModeItem.setIcon(R.drawable.ic_menu_cancel);
			batchModeItem.setTitle(R.string.menu_batch_mode_off_label);
		}
				
		MenuItem addWfItem = optionsMenu.findItem(R.id.menu_add_wifi);
		ThemeHelper.applyAddMenuItemIcon(this, addWfItem, ThemeHelper.getSkinType(this));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the items handled here and leaves all others to the superclass.
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_batch_mode:
				setBatchMode(!batchMode);
				break;
			case R.id.menu_add_wifi:
				// Opened with no profile and no callback; because the owner is this activity, the
				// dialog hides its saved-networks button.
				showAddWifiDialog(context, this, null, null);
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	/**
	 * The restore methods reopen a dialog only from the static fields, so those fields must hold
	 * the context, owner, profile, callback or item of the dialog being replaced.
	 */
	public static void restoreAddDialog() {
		showAddWifiDialog(dialogContext, dialogOwner, pendingProfile, pendingCallback);
	}
	
	/**
	 * Always reopens with reloadWifiList set to false.
	 */
	public static void restoreSystemAddDialog() {
		showSystemAddDialog(dialogContext, false, dialogOwner, pendingProfile, pendingCallback);
	}

	public static void restoreManualAddDialog() {
		showManualAddDialog(dialogContext, dialogOwner, pendingProfile, pendingCallback);
	}
	
	public static void restoreEditDialog() {
		showEditDialog(dialogContext, pendingItem, dialogOwner, pendingItemType, pendingItemIndex);
	}
	
	/**
	 * Builds the three-way add dialog: available_btn, saved_btn and new_btn each get their own
	 * listener bound to this dialog and to the given owner, and, for available and new, the
	 * profile and callback. Does nothing when context is null.
	 */
	@SuppressLint("NewApi")
	public static void showAddWifiDialog(final Context context, final Object owner, final Profile profile, final WifiItemListController callback){
		if (context != null){
			final Dialog d = new Dialog(context, R.style.TransparentDialog);
	        
			d.requestWindowFeature(1);
			d.setContentView(R.layout.add_wifi_dialog_layout);
			
	        TextView title = (TextView) d.findViewById(R.id.dialog_title);
	        Button saved_btn = (Button) d.findViewById(R.id.add_wifi_saved_btn);
	        if (owner instanceof WifiManagerListActivity){
	        	saved_btn.setVisibility(View.GONE); // hide Saved button in WifiManagerListActivity
	        }
	        Button new_btn = (Button) d.findViewById(R.id.add_wifi_new_btn);
	        Button available_btn = (Button) d.findViewById(R.id.add_wifi_available_btn);

			Typeface robotoLightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
			title.setTypeface(robotoLightTypeface);
			saved_btn.setTypeface(robotoLightTypeface);
			new_btn.setTypeface(robotoLightTypeface);
			((LinearLayout)d.findViewById(R.id.dialog_center)).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));
			
			available_btn.setOnClickListener(new WifiEditClickListener(d, context, owner, profile, callback));
			saved_btn.setOnClickListener(new WifiPickLaunchListener(d, context, owner));
			new_btn.setOnClickListener(new WifiDialogConfirmListener(d, context, owner, profile, callback));

			d.setOnDismissListener(new WifiDialogDismissListener2(owner, context));
			
			d.setOnShowListener(new WifiDialogShowListener2(d, context, owner, profile, callback));
			
			d.setCancelable(true);
			// Back presses and taps outside both close the dialog, and either one runs the dismiss
			// listener.
			d.setCanceledOnTouchOutside(true);
			d.show();
			
			// dialog width is 95 % of the shorter screen side
			LinearLayout dialogCenter = (LinearLayout)d.findViewById(R.id.dialog_center);
			
			int screenHeight = d.getWindow().getWindowManager().getDefaultDisplay().getHeight();
			int screenWidth = d.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			
			// Example: on a 1080x1920 display the shorter side is 1080, so the centre panel gets
			// round(1080 * 0.95) = 1026 px. The window itself spans the full screen width at
			// content height, which leaves a margin around the panel.
			int centerWidth = Math.round((screenHeight > screenWidth ? screenWidth : screenHeight) * 0.95F);
			
			d.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dialogCenter.getLayoutParams();
			lp.width = centerWidth;
			dialogCenter.setLayoutParams(lp);
			// Recorded statically; every builder overwrites it with its own dialog's panel width.
			dialogWidth = centerWidth;
	    }
	}
		
	/**
	 * Manual entry dialog with an SSID field and a MAC field. The field that identifies a network
	 * under the "pref_wifi_change_by" preference is marked required. OK saves through
	 * WifiEntrySaveListener, which receives both fields and that preference value; Cancel only
	 * dismisses the dialog.
	 */
	@SuppressLint("NewApi")
	static void showManualAddDialog(final Context context, final Object owner, final Profile profile, final WifiItemListController callback){
		if (context != null){
			final Dialog d = new Dialog(context, R.style.TransparentDialog);
			d.requestWindowFeature(1);
			d.setContentView(R.layout.wifi_dialog_manually_add_layout);
	        
	        TextView title = (TextView) d.findViewById(R.id.dialog_title);
	        LinearLayout ok_btn = (LinearLayout) d.findViewById(R.id.ok_btn);
	        LinearLayout cancel_btn = (LinearLayout) d.findViewById(R.id.cancel_btn);
	        TextView ssidText = (TextView) d.findViewById(R.id.ssidText);
	        TextView bssidText = (TextView) d.findViewById(R.id.bssidText);

	        boolean identifyByBssid = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_wifi_change_by", false);

			EditText ssidEdit = (EditText) d.findViewById(R.id.ssid_edit);
			CustomEditText bssidEdit = (CustomEditText) d.findViewById(R.id.bssid_edit);
			// Reset so that a value left over from an earlier dialog does not carry into this one.
			pendingBssid = "";
			
			int skinType = ThemeHelper.getSkinType(context);
			ThemeHelper.styleEditText(context, ssidEdit, skinType);
			ThemeHelper.styleEditText(context, bssidEdit, skinType);

			// Attached only to the MAC field, so the SSID text is never reformatted.
			bssidEdit.addTextChangedListener(new MacAddressFormatWatcher());

			ssidText.setText("SSID:");
			bssidText.setText("MAC:"); // BSSID->MAC
			if (!identifyByBssid){
				// the field used to identify the network is required
				ssidEdit.setHint(R.string.wifi_required);
			} else {
				bssidEdit.setHint(R.string.wifi_required);
			}

			Typeface robotoLightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
			title.setTypeface(robotoLightTypeface);
			((LinearLayout)d.findViewById(R.id.dialog_center)).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));
			
			ok_btn.setOnClickListener(new WifiEntrySaveListener(ssidEdit, bssidEdit, identifyByBssid, context, owner, d, profile, callback));
			cancel_btn.setOnClickListener(new DialogDismissClickListener(d));
			
			d.setOnDismissListener(
				new OverlayDismissListener(owner, context));
			
			d.setOnShowListener(
				new OverlayShowListener(d, context, owner, profile, callback));
			
			d.setCancelable(true);
			d.setCanceledOnTouchOutside(true);

			d.show();
			
			// dialog width is 95 % of the shorter screen side
			LinearLayout dialogCenter = (LinearLayout)d.findViewById(R.id.dialog_center);
			
			int screenHeight = d.getWindow().getWindowManager().getDefaultDisplay().getHeight();
			int screenWidth = d.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			
			int centerWidth = Math.round((screenHeight > screenWidth ? screenWidth : screenHeight) * 0.95F);
			
			d.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dialogCenter.getLayoutParams();
			lp.width = centerWidth;
			dialogCenter.setLayoutParams(lp);
			dialogWidth = centerWidth;
	    }
	}
	
	/**
	 * Scan dialog: makes a progress row visible, then starts WifiScanTask with the dialog's list
	 * view, the dialog itself, the owner, profile and callback; reloadWifiList is passed through
	 * unchanged.
	 */
	@SuppressLint("NewApi")
	static void showSystemAddDialog(final Context context, boolean reloadWifiList, final Object owner, final Profile profile, final WifiItemListController callback){
		if (context != null){
			final Dialog d = new Dialog(context, R.style.TransparentDialog);
	        
			d.requestWindowFeature(1);
			d.setContentView(R.layout.wifi_dialog_system_add_layout);
			
	        TextView title = (TextView) d.findViewById(R.id.dialog_title);
	        LinearLayout cancel_btn = (LinearLayout) d.findViewById(R.id.cancel_btn);
	        
	        Typeface robotoLightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
			title.setTypeface(robotoLightTypeface);
	        ((LinearLayout)d.findViewById(R.id.dialog_center)).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));
	        
	        progressLayout = (LinearLayout)d.findViewById(R.id.progress_layout2);
	        progressLayout.setVisibility(View.VISIBLE);
	        ListView list = (ListView)d.findViewById(R.id.wifiList);
	        
	        // The task is started before show(), with the progress row already visible.
	        new WifiScanTask(context, list, reloadWifiList, d, owner, profile, callback).execute();
			
	        cancel_btn.setOnClickListener(new DialogCancelClickListener(d));

			d.setOnDismissListener(
					new ListDismissListener(owner, context));

			d.setOnShowListener(
					new ListShowListener(d, context, owner, profile, callback));
			
			d.setCancelable(true);
			d.setCanceledOnTouchOutside(true);
			d.show();
			
			// dialog width is 95 % of the shorter screen side
			LinearLayout dialogCenter = (LinearLayout)d.findViewById(R.id.dialog_center);
			
			int screenHeight = d.getWindow().getWindowManager().getDefaultDisplay().getHeight();
			int screenWidth = d.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			
			int centerWidth = Math.round((screenHeight > screenWidth ? screenWidth : screenHeight) * 0.95F);
			
			d.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dialogCenter.getLayoutParams();
			lp.width = centerWidth;
			dialogCenter.setLayoutParams(lp);
			dialogWidth = centerWidth;
	    }

	}
	
	/**
	 * Edit dialog for an existing item: the fields are filled from item, and the second button row
	 * (OK, Cancel, Delete) replaces the first. callback and idx go only to the delete and show
	 * listeners, and Cancel just dismisses the dialog.
	 */
	@SuppressLint("NewApi")
	public static void showEditDialog(final Context context, WiFiItem item, final Object owner, int callback, int idx){
		if (context != null){
			final Dialog d = new Dialog(context, R.style.TransparentDialog);
	        
			d.requestWindowFeature(1);
			d.setContentView(R.layout.wifi_dialog_edit_layout);
			
	        TextView title = (TextView) d.findViewById(R.id.dialog_title);
	        TextView ssidText = (TextView) d.findViewById(R.id.ssidText);
	        TextView bssidText = (TextView) d.findViewById(R.id.bssidText);
	        (((LinearLayout)d.findViewById(R.id.buttons_1))).setVisibility(View.GONE);
			(((LinearLayout)d.findViewById(R.id.buttons_2))).setVisibility(View.VISIBLE);
			LinearLayout ok_btn = (LinearLayout) d.findViewById(R.id.ok_btn_2);
			LinearLayout cancel_btn = (LinearLayout) d.findViewById(R.id.cancel_btn_2);
	        LinearLayout delete_btn = (LinearLayout) d.findViewById(R.id.delete_btn);
	        boolean identifyByBssid = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_wifi_change_by", false);

			EditText ssidEdit = (EditText) d.findViewById(R.id.ssid_edit);
			CustomEditText bssidEdit = (CustomEditText) d.findViewById(R.id.bssid_edit);

			ssidEdit.setText(item.ssid);
			// The text is set before the MAC watcher is attached, so the filled-in BSSID does not
			// pass through the watcher.
			bssidEdit.setText(item.bssid);

			// Cleared after filling in so it starts empty for this dialog, whatever an earlier
			// dialog left.
			pendingBssid = "";

			int skinType = ThemeHelper.getSkinType(context);
			ThemeHelper.styleEditText(context, ssidEdit, skinType);
			ThemeHelper.styleEditText(context, bssidEdit, skinType);

			// This is a different watcher class from the MacAddressFormatWatcher used by the
			// manual-add dialog.
			bssidEdit.addTextChangedListener(new MacAddressTextWatcher());

			ssidText.setText("SSID:");
			bssidText.setText("MAC:"); // BSSID->MAC

			if (!identifyByBssid){
				// the field used to identify the network is required
				ssidEdit.setHint(R.string.wifi_required);
			} else {
				bssidEdit.setHint(R.string.wifi_required);
			}

			Typeface robotoLightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
			title.setTypeface(robotoLightTypeface);
			((LinearLayout)d.findViewById(R.id.dialog_center)).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));

			ok_btn.setOnClickListener(new EditSaveListener(ssidEdit, bssidEdit, identifyByBssid, context, item, owner, d));
			
			delete_btn.setOnClickListener(
					new EditDeleteListener(d, context, owner, callback, item, idx));
			
			cancel_btn.setOnClickListener(new DismissDialogClickListener(d));
			
			d.setOnDismissListener(
					new WifiDialogDismissListener(owner, context));

			d.setOnShowListener(
					new WifiDialogShowListener(d, context, owner, item, callback, idx));
			
			d.setCancelable(true);
			d.setCanceledOnTouchOutside(true);
			d.show();
			
			// dialog width is 95 % of the shorter screen side
			LinearLayout dialogCenter = (LinearLayout)d.findViewById(R.id.dialog_center);
			
			int screenHeight = d.getWindow().getWindowManager().getDefaultDisplay().getHeight();
			int screenWidth = d.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			
			int centerWidth = Math.round((screenHeight > screenWidth ? screenWidth : screenHeight) * 0.95F);
			
			d.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dialogCenter.getLayoutParams();
			lp.width = centerWidth;
			dialogCenter.setLayoutParams(lp);
			dialogWidth = centerWidth;
	    }
		
	}
	
	/**
	 * Runs only for changes this activity declares it handles itself, so the activity is not
	 * recreated. An open dialog is dismissed and built again so its width is worked out for the
	 * new screen size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (WifiOverviewListFragment.dialog != null){
			// dismiss the open dialog and show it again for the new configuration
			WifiOverviewListFragment.dialog.dismiss();
			WifiOverviewListFragment.dialog = null;
		
			// Chooses the builder from pendingAction; ACTION_NONE or any other value leaves the
			// dialog closed.
			switch (pendingAction){
			case ACTION_ADD_WF:
				restoreAddDialog();
				break;
			case ACTION_MANUAL_ADD_WF:
				restoreManualAddDialog();
				break;
			case ACTION_SYSTEM_ADD_WF:
				restoreSystemAddDialog();
				break;
			case ACTION_EDIT_WF:
				restoreEditDialog();
				break;
			}
		} else {
			// With no dialog open, the ad banner is released and a fresh one is attached to the
			// content view.
			AdBannerManager.release();
			AdBannerManager.getInstance(context).attachTo(rootView);
		}
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop for the analytics tracker.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
