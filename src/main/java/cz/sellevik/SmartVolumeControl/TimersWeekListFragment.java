/*
 * Shows a week's timers in up to three lists (all, odd weeks, even weeks) behind overlapping
 * toggle tabs, and opens an add or edit dialog when a row is tapped. onActivityCreated finds the
 * views, loads the profiles, adds one shared header view to every list and calls refreshLists to
 * bind the adapters; showTab then decides which list or empty label is visible. The add and edit
 * paths both build their dialog through createTimerDialog, which replaces the wheel, spinner,
 * checkbox and button fields, so those fields always refer to the most recently built dialog.
 * Inside a dialog the from/to buttons swap the wheels between two saved sets of values held in the
 * savedFrom and savedTo fields. A broadcast receiver is registered in onResume and unregistered in
 * onPause, and static pending fields let onConfigurationChanged rebuild an open dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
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
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

import java.util.ArrayList;
import java.util.Iterator;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Handles the from/to button clicks of the timer dialog through onClick and gets banner visibility
 * callbacks through onVisibilityChanged and onHidden.
 */
public class TimersWeekListFragment extends SherlockFragment implements View.OnClickListener, BannerCallback {
	
	/**
	 * The three wheels belong to the dialog that is currently open; each createTimerDialog call
	 * assigns them again.
	 */
	private WheelView hoursWheel;
	private WheelView minsWheel;
	WheelView amPmWheel;
	
	/**
	 * Frame holding the three overlapping tab toggles; it is hidden when the odd/even preference
	 * is off, and showTab reorders its children.
	 */
	private FrameLayout tabLayout;
	ToggleButton allTab;
	ToggleButton evenTab;
	ToggleButton oddTab;
	
	/**
	 * All three lists carry the same header view, so list position 0 is the header and row n maps
	 * to adapter item n - 1.
	 */
	ListView allList;
	ListView evenList;
	ListView oddList;
		
	/**
	 * A new receiver is created on every onResume and must be unregistered by the matching
	 * onPause.
	 */
	private BroadcastReceiver receiver;
	
	private TextView allEmptyLabel;
	private TextView evenEmptyLabel;
	private TextView oddEmptyLabel;
	
	/**
	 * Created lazily by refreshLists; the even and odd adapters are only created while
	 * oddEvenEnabled is true and stay null otherwise.
	 */
	TimersWeekAdapter allAdapter;
	TimersWeekAdapter evenAdapter;
	TimersWeekAdapter oddAdapter;
	
	private Button timeFormatButton;
	
	/**
	 * Chosen per dialog kind in createTimerDialog; deleteButtonLayout is null for the add dialog
	 * and set only for the edit dialog.
	 */
	private LinearLayout okButtonLayout;
	private LinearLayout cancelButtonLayout;
	private LinearLayout deleteButtonLayout;
	
	/**
	 * Loaded once in onActivityCreated and shared by the list adapters and every spinner adapter;
	 * it becomes an empty list if the database read fails.
	 */
	private ArrayList profiles;
	
	private TextView dialogTitle;
	
	Spinner profilesSpinner;
	
	CheckBox evenCheckBox;
	CheckBox oddCheckBox;
	
	/**
	 * The day checkboxes are assigned only when an add dialog is built, so they keep the previous
	 * dialog's views after an edit dialog.
	 */
	CheckBox monCheckBox;
	CheckBox tueCheckBox;
	CheckBox wedCheckBox;
	CheckBox thuCheckBox;
	CheckBox friCheckBox;
	CheckBox satCheckBox;
	CheckBox sunCheckBox;
	
	View rootView;
	
	/**
	 * The true default is replaced in onActivityCreated by the preference value, whose default
	 * there is false.
	 */
	private boolean oddEvenEnabled = true;
	/**
	 * Tab index as used here: 0 for all, 1 for odd weeks, 2 for even weeks; showAddDialog uses it
	 * to preset the week checkboxes.
	 */
	int selectedTab = 0;
	TimersWeekTopView topView = null;
	
	public static TimersWeekListFragment newInstance() {
		TimersWeekListFragment instance = new TimersWeekListFragment();
		return instance;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		// Every time the view is created, the tracker records a view under a fixed screen name.
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(container.getContext()).getTracker(ServiceUtils.trackingId).sendView("Timers week list fragment");
		
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.timers_week_fragment, container, false);
        return rootView;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call the fragment's onCreateOptionsMenu would not be invoked.
		setHasOptionsMenu(true);
		
		tabLayout = (FrameLayout) rootView.findViewById(R.id.tab_layout);
		
		allTab = (ToggleButton) rootView.findViewById(R.id.all_tab);
		evenTab = (ToggleButton) rootView.findViewById(R.id.even_tab);
		oddTab = (ToggleButton) rootView.findViewById(R.id.odd_tab);
		
		allList = (ListView) rootView.findViewById(R.id.all_list);
		evenList = (ListView) rootView.findViewById(R.id.even_list);
		oddList = (ListView) rootView.findViewById(R.id.odd_list);
		
		allEmptyLabel = (TextView) rootView.findViewById(R.id.all_empty_label);
		evenEmptyLabel = (TextView) rootView.findViewById(R.id.even_empty_label);
		oddEmptyLabel = (TextView) rootView.findViewById(R.id.odd_empty_label);
		
		Typeface tabFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
		Typeface emptyFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
		allTab.setTypeface(tabFont);
		evenTab.setTypeface(tabFont);
		oddTab.setTypeface(tabFont);
		allEmptyLabel.setTypeface(emptyFont);
		evenEmptyLabel.setTypeface(emptyFont);
		oddEmptyLabel.setTypeface(emptyFont);
		
		// One skin type is read from the theme helper and applied to all three tabs.
		int skinType = ThemeHelper.getSkinType(getActivity());
		ThemeHelper.applyTabButtonSkin(getActivity(), allTab, skinType);
		ThemeHelper.applyTabButtonSkin(getActivity(), evenTab, skinType);
		ThemeHelper.applyTabButtonSkin(getActivity(), oddTab, skinType);
		
		allList.setDividerHeight(0);
		evenList.setDividerHeight(0);
		oddList.setDividerHeight(0);
		
		// Each tab gets a checked-change, touch and key listener, and every listener is
		// constructed with this fragment.
		allTab.setOnCheckedChangeListener(new WeekCheckedListener(this));
		allTab.setOnTouchListener(new CheckedTouchListener(this));
		allTab.setOnKeyListener(new CheckedKeyListener(this));
		
		oddTab.setOnCheckedChangeListener(new ModeOneCheckedListener(this));
		oddTab.setOnTouchListener(new SecondCheckedTouchListener(this));
		oddTab.setOnKeyListener(new SecondCheckedKeyListener(this));
		
		evenTab.setOnCheckedChangeListener(new ModeTwoCheckedListener(this));
		evenTab.setOnTouchListener(new FirstCheckedTouchListener(this));
		evenTab.setOnKeyListener(new FirstCheckedKeyListener(this));
		
		
		allList.setOnItemClickListener(new FirstListClickListener(this));
		evenList.setOnItemClickListener(new SecondListClickListener(this));
		oddList.setOnItemClickListener(new ThirdListClickListener(this));
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// When the preference is absent the odd/even tabs are hidden and only the all list is
		// used.
		oddEvenEnabled = prefs.getBoolean("pref_odd_eve_week_timer_enabled", false);
	 	if (!oddEvenEnabled) {
	 		tabLayout.setVisibility(View.GONE);
	 	}
	 	
	 	// A database failure leaves an empty profile list, so adapters and spinners still receive
	 	// a usable list.
	 	try {
	 		profiles = DatabaseHelper.getProfiles(getActivity());
	 	} catch (SQLiteException e) {
			profiles = new ArrayList();
		}

	 	//Add header
		topView = TimersWeekTopView.getInstance(getActivity());
		// Headers are added before refreshLists sets the adapters, because older list views only
		// accept a header view before an adapter is set.
		allList.addHeaderView(topView);
		evenList.addHeaderView(topView);
		oddList.addHeaderView(topView);
		
	 	refreshLists();
	}
	
	/**
	 * Set by onVisibilityChanged when the fragment becomes visible and consumed by the next
	 * onResume.
	 */
	boolean needsRefresh = false;
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The banner is attached again only once per visibility change, and then the flag is
		// cleared.
		if (needsRefresh) {
			needsRefresh = false;
			AdBannerManager.getInstance(getActivity()).attachTo(rootView);
		}
		topView.loadInBackground();
		
		/*Set up receiver*/
        receiver = new TimersWeekReceiver(this);
        // The receiver listens only for the profile-changed alarm action, so it hears nothing
        // while the fragment is paused.
        IntentFilter filter = new IntentFilter("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
        
        getActivity().registerReceiver(receiver, filter);
	}
	
	/**
	 * If a dialog is open, it is dismissed and rebuilt from the static pending fields so it is
	 * sized again for the new display: mode 1 reopens the edit dialog for pendingTimer, and mode 2
	 * reopens the add dialog for pendingType and pendingName. Without an open dialog, the banner
	 * manager is released and a fresh instance is attached to the root view.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	     if (currentDialog != null) {
	    	 currentDialog.dismiss();
	    	 currentDialog = null;
	    	 switch (pendingMode) {
	    	 case 1:
	    		 showEditDialog(pendingTimer);
	    		 break;
	    	 case 2:
	    		 showAddDialog(pendingType, pendingName);
	    		 break;
	    	 default:
	    		 break;
	    	 }
	     } else {	    	 
	    	 /*Release current instance and attach a new one*/
	    	 AdBannerManager.release();
	    	 AdBannerManager.getInstance(getActivity()).attachTo(rootView);
	    	 
	     }
	     
	     super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		getActivity().unregisterReceiver(receiver);
	}
	
	/**
	 * Tab 0 shows the all list, 1 the odd list, and any other value the even list. The chosen list
	 * is shown only if its adapter has items, otherwise its empty label is shown, and the other
	 * two lists and labels are hidden. The tab brought to the front last ends up drawn on top, and
	 * the other two toggles are unchecked.
	 */
	final void showTab(int tab) {
		/*All*/
		if (tab == 0) {
			// Once a header has been added, getAdapter returns the wrapping adapter, and its
			// emptiness is what is checked here.
			if (!allList.getAdapter().isEmpty()) {
				// The filter mode is set again before showing, so the adapter matches the tab: 0
				// all, 1 odd, 2 even.
				allAdapter.setFilterMode(0);
				allList.setVisibility(View.VISIBLE);
				allEmptyLabel.setVisibility(View.GONE);
			} else {
				allEmptyLabel.setVisibility(View.VISIBLE);
				allList.setVisibility(View.GONE);
			}
			
			evenList.setVisibility(View.GONE);
			evenEmptyLabel.setVisibility(View.GONE);
			oddList.setVisibility(View.GONE);
			oddEmptyLabel.setVisibility(View.GONE);
			
			// bringChildToFront moves a child to the top, so calling it for the chosen tab last
			// leaves that tab above the two it overlaps.
			tabLayout.bringChildToFront(oddTab);
			tabLayout.bringChildToFront(evenTab);
			tabLayout.bringChildToFront(allTab);
			
			// Unchecking the other toggles also fires their checked-change listeners.
			evenTab.setChecked(false);
			oddTab.setChecked(false);
		} else {
			/*Odd*/
			if (tab == 1) {
				if (!oddList.getAdapter().isEmpty()) {
					oddAdapter.setFilterMode(1);
					oddList.setVisibility(View.VISIBLE);
					oddEmptyLabel.setVisibility(View.GONE);
				} else {
					oddEmptyLabel.setVisibility(View.VISIBLE);
					oddList.setVisibility(View.GONE);
				}
				
				evenList.setVisibility(View.GONE);
				evenEmptyLabel.setVisibility(View.GONE);
				allList.setVisibility(View.GONE);
				allEmptyLabel.setVisibility(View.GONE);
				
				tabLayout.bringChildToFront(allTab);
				tabLayout.bringChildToFront(evenTab);
				tabLayout.bringChildToFront(oddTab);
				
				allTab.setChecked(false);
				evenTab.setChecked(false);
			} else {
				/*Even*/
				if (!evenList.getAdapter().isEmpty()) {
					evenAdapter.setFilterMode(2);
					evenList.setVisibility(View.VISIBLE);
					evenEmptyLabel.setVisibility(View.GONE);
				} else {
					evenEmptyLabel.setVisibility(View.VISIBLE);
					evenList.setVisibility(View.GONE);
				}
				
				allList.setVisibility(View.GONE);
				allEmptyLabel.setVisibility(View.GONE);
				oddList.setVisibility(View.GONE);
				oddEmptyLabel.setVisibility(View.GONE);
				
				tabLayout.bringChildToFront(oddTab);
				tabLayout.bringChildToFront(allTab);
				tabLayout.bringChildToFront(evenTab);
				
				allTab.setChecked(false);
				oddTab.setChecked(false);
			}
		}
	}
	
	/**
	 * Resets the dialog's from/to state, reloads the header, and binds every adapter with its
	 * filter mode (0 all, 2 even, 1 odd), creating an adapter on first use. Finally each adapter
	 * is linked to the other two as neighbors.
	 */
	public void refreshLists() {
		//Restore state to "from" item
		if (fromButton != null && fromButton != null) {
			// Restores the from button's highlighted look. saveCurrentSelection runs while
			// fromSelected still has its old value, so it stores the wheels into whichever side
			// was showing before the reset.
			fromButton.setBackgroundResource(R.drawable.button_black_bg_pressed);
            toButton.setBackgroundResource(R.drawable.button_black_bg);
            fromButton.setTextColor(0xFF438DF8);
            toButton.setTextColor(0xFFFFFFFF);
            saveCurrentSelection();
		}
		// The end time counts as unset until the to button is pressed again.
		toEnabled = false;
		fromSelected = true;
		topView.loadInBackground();
		
		/*Recreate lists*/
		if (allAdapter == null) {
			allAdapter = new TimersWeekAdapter(getActivity(), 0, topView, profiles);
			allList.setAdapter(allAdapter);
		} else {
			allAdapter.setFilterMode(0);
			// Setting the same adapter again makes the list rebind its rows.
			allList.setAdapter(allAdapter);
		}
		
		if (oddEvenEnabled) {
			if (evenAdapter == null) {
				evenAdapter = new TimersWeekAdapter(getActivity(), 2, topView, profiles);
				evenList.setAdapter(evenAdapter);
			} else {
				evenAdapter.setFilterMode(2);
				evenList.setAdapter(evenAdapter);
			}
			
			if (oddAdapter == null) {
				oddAdapter = new TimersWeekAdapter(getActivity(), 1, topView, profiles);
				oddList.setAdapter(oddAdapter);
			} else {
				oddAdapter.setFilterMode(1);
				oddList.setAdapter(oddAdapter);
			}
			
			evenAdapter.setNeighbors(allAdapter, oddAdapter);
			oddAdapter.setNeighbors(allAdapter, evenAdapter);
		}
		
		// When odd/even is disabled, the all adapter receives null neighbors unless those adapters
		// were created earlier.
		allAdapter.setNeighbors(evenAdapter, oddAdapter);
	}
	
	/*Create/edit timer depending on clicked item, or scroll to the upcoming timer on header click*/
	public void handleListItem(ListView list, TimersWeekAdapter adapter, int position) {
		if (position != 0) {
			WeekTimerItem item = adapter.getItemAt(position - 1);
			if (item != null && !item.useAltOrder) {
				if (item.timer == null) {
					showAddDialog(item.position, item.label);
				} else {
					showEditDialog(item);
				}
			}
		} else {
			// findPosition returns -1 when the timer is not in that adapter, and selection adds 1
			// to step past the header.
			Timer current = topView.getUpcomingTimer();
			if (current != null) {
				int index = adapter.findPosition(current);
				if (index != -1) {
					list.setSelection(index + 1);
				} else {
					// If the upcoming timer is missing from the current list while a filtered tab
					// is selected, another tab is checked and its list is searched and scrolled
					// instead.
					if (selectedTab != 0) {
						if (selectedTab == 2) {
							oddTab.setChecked(true);
							index = oddAdapter.findPosition(current);
							if (index != -1) {
								oddList.setSelection(index + 1);
							}
	 					} else {
							evenTab.setChecked(true);
	 						index = evenAdapter.findPosition(current);
	 						if (index != -1) {
	 							evenList.setSelection(index + 1);
	 						}
	 					}
					}
				}
			}
		}
	}
	
	/*Button for swithing between "from" and "to" time*/
    private Button fromButton;
    private Button toButton;
    
    /**
     * Builds the shared add/edit dialog and assigns the fragment's dialog fields, so callers must
     * use those fields only after this returns. Edit mode hides the day checkboxes and the first
     * button row, uses ok_btn_2, cancel_btn_2 and delete_btn, and shows the edit title. Add mode
     * shows the days, uses the first row and leaves the delete layout null.
     */
    private Dialog createTimerDialog(boolean edit, boolean hasToField) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    	// 0 means 24-hour mode; any other value gives a 1 to 12 hour wheel plus an AM/PM wheel.
    	int vocalMode = prefs.getInt("pref_time_format", 0);
    	
    	Dialog d = new Dialog(getActivity(), R.style.TransparentDialog);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.timers_week_add_edit_dialog);
		
		ImageView dialogIcon = (ImageView) d.findViewById(R.id.dialog_icon);
		dialogTitle = (TextView) d.findViewById(R.id.dialog_title);
	
		profilesSpinner = (Spinner) d.findViewById(R.id.timer_profiles_spinner);
		
		TextView hoursLabel = (TextView) d.findViewById(R.id.timer_hours_label);
		TextView minsLabel = (TextView) d.findViewById(R.id.timer_mins_label);
		
		//Time format toggle
		timeFormatButton = (Button) d.findViewById(R.id.timer_24_12_toggle);
		evenCheckBox = (CheckBox) d.findViewById(R.id.timer_even_chbox);
		oddCheckBox = (CheckBox) d.findViewById(R.id.timer_odd_chbox);
		
		fromButton = (Button) d.findViewById(R.id.timer_from_btn);
		toButton = (Button) d.findViewById(R.id.timer_to_btn);

		/* Hide timer end time picking if not enabled in preferences */
		if (!PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("pref_timer_to_enabled", true) && !hasToField) {
			fromButton.setVisibility(View.GONE);
			toButton.setVisibility(View.GONE);
		}

		int skinType = ThemeHelper.getSkinType(getActivity());
		
		// The format toggle is always hidden, although its text and click listener are still set
		// below.
		timeFormatButton.setVisibility(View.GONE);
		
		fromButton.setOnClickListener(this);
		toButton.setOnClickListener(this);
		
		hoursWheel = (WheelView) d.findViewById(R.id.timer_hours);
		minsWheel = (WheelView) d.findViewById(R.id.timer_mins);
		amPmWheel = (WheelView) d.findViewById(R.id.timer_am_pm);
		
		LinearLayout dayLayout = (LinearLayout) d.findViewById(R.id.days_check);
		
		if (edit) {
			//Hide days tick box
			dayLayout.setVisibility(View.GONE);
			
			okButtonLayout = (LinearLayout) d.findViewById(R.id.ok_btn_2);
			cancelButtonLayout = (LinearLayout) d.findViewById(R.id.cancel_btn_2);
			deleteButtonLayout = (LinearLayout) d.findViewById(R.id.delete_btn);
			
			d.findViewById(R.id.buttons_1).setVisibility(View.GONE);
			
			//Set edit label & icon
			dialogIcon.setImageResource(R.drawable.ic_timer_edit_white);
			dialogTitle.setText(R.string.timers_week_edit_timer_title);
		} else {
			dayLayout.setVisibility(View.VISIBLE);
			
			TextView monLabel = (TextView) d.findViewById(R.id.timer_mon_label);
			TextView tueLabel = (TextView) d.findViewById(R.id.timer_tue_label);
			TextView wedLabel = (TextView) d.findViewById(R.id.timer_wed_label);
			TextView thuLabel = (TextView) d.findViewById(R.id.timer_thu_label);
			TextView friLabel = (TextView) d.findViewById(R.id.timer_fri_label);
			TextView satLabel = (TextView) d.findViewById(R.id.timer_sat_label);
			TextView sunLabel = (TextView) d.findViewById(R.id.timer_sun_label);
			
			monCheckBox = (CheckBox) d.findViewById(R.id.timer_mon_chbox);
		    tueCheckBox = (CheckBox) d.findViewById(R.id.timer_tue_chbox);
		    wedCheckBox = (CheckBox) d.findViewById(R.id.timer_wed_chbox);
		    thuCheckBox = (CheckBox) d.findViewById(R.id.timer_thu_chbox);
		    friCheckBox = (CheckBox) d.findViewById(R.id.timer_fri_chbox);
		    satCheckBox = (CheckBox) d.findViewById(R.id.timer_sat_chbox);
		    sunCheckBox = (CheckBox) d.findViewById(R.id.timer_sun_chbox);
		    
		    ThemeHelper.styleCheckBox(getActivity(), evenCheckBox, skinType);
		    ThemeHelper.styleCheckBox(getActivity(), oddCheckBox, skinType);
			ThemeHelper.styleCheckBox(getActivity(), monCheckBox, skinType);
		    ThemeHelper.styleCheckBox(getActivity(), tueCheckBox, skinType);
		    ThemeHelper.styleCheckBox(getActivity(), wedCheckBox, skinType);
		    ThemeHelper.styleCheckBox(getActivity(), thuCheckBox, skinType);
		    ThemeHelper.styleCheckBox(getActivity(), friCheckBox, skinType);
		    ThemeHelper.styleCheckBox(getActivity(), satCheckBox, skinType);
		    ThemeHelper.styleCheckBox(getActivity(), sunCheckBox, skinType);
		    
			//Set font
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
			monLabel.setTypeface(tf);
			tueLabel.setTypeface(tf);
			wedLabel.setTypeface(tf);
			thuLabel.setTypeface(tf);
			friLabel.setTypeface(tf);
			satLabel.setTypeface(tf);
			sunLabel.setTypeface(tf);
			
			okButtonLayout = (LinearLayout) d.findViewById(R.id.ok_btn_1);
			cancelButtonLayout = (LinearLayout) d.findViewById(R.id.cancel_btn_1);

			// Kept null so the font step below skips the delete button of the add dialog.
			deleteButtonLayout = null;
			
			d.findViewById(R.id.buttons_2).setVisibility(View.GONE);
			
			//Set add icon
			dialogIcon.setImageResource(R.drawable.ic_timer_add_white);
		}
		
		//Set fonts
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
		Typeface tflight = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
		
		dialogTitle.setTypeface(tf);
		timeFormatButton.setTypeface(tf);
		evenCheckBox.setTypeface(tf);
		oddCheckBox.setTypeface(tf);
	    
	    hoursLabel.setTypeface(tflight);
	    minsLabel.setTypeface(tflight);
		
		((TextView)okButtonLayout.getChildAt(0)).setTypeface(tf);
		((TextView)cancelButtonLayout.getChildAt(0)).setTypeface(tf);
		if (deleteButtonLayout != null) {
			((TextView)deleteButtonLayout.getChildAt(0)).setTypeface(tf);
		}
		
		//Set theme
		View centerLayout = d.findViewById(R.id.dialog_center);
		centerLayout.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));
		
		ThemeHelper.styleSpinner(getActivity(), profilesSpinner, skinType);
		ThemeHelper.styleCheckBox(getActivity(), evenCheckBox, skinType);
		ThemeHelper.styleCheckBox(getActivity(), oddCheckBox, skinType);
		
		//Set time pickers
		hoursWheel.setCyclic(true);
		minsWheel.setCyclic(true);
		
		// "%02d" pads minutes to two digits, for example 5 is shown as 05.
		minsWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59, "%02d"));
		// Item 0 of the AM/PM wheel is the AM label and item 1 is the PM label.
		amPmWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), new String[]{getString(R.string.pref_profiles_timer_am_label), getString(R.string.pref_profiles_timer_pm_label)}));
		
		//Set time picker based on 12/24 mode
		if (vocalMode == 0) {
			// In 24-hour mode the wheel index equals the hour; in 12-hour mode index 0 shows 1, so
			// index = hour - 1.
			hoursWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
			amPmWheel.setVisibility(View.GONE);
			timeFormatButton.setText(R.string.pref_profiles_timer_24_label);
		} else {
			hoursWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 12));
			amPmWheel.setVisibility(View.VISIBLE);
			timeFormatButton.setText(R.string.pref_profiles_timer_12_label);
		}
		
		//Set listeners
		timeFormatButton.setOnClickListener(new WeekListClickRelay(this));
		
		return d;
    }
    
    /**
     * Converts the hour currently on the wheel to the other clock format, swaps the hour adapter,
     * saves the new mode, and then calls refreshLists, which also resets the dialog's from/to
     * state.
     */
    final void toggleTimeFormat() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		int currentVocalMode = prefs.getInt("pref_time_format", 0);
		final int nextMode;
		if (currentVocalMode == 0) {
			nextMode = 1;
			amPmWheel.setVisibility(View.VISIBLE);
			timeFormatButton.setText(R.string.pref_profiles_timer_12_label);
			// In 24-hour mode the index is the hour itself; pair[0] is treated as a 1-based hour
			// for the 1 to 12 wheel and pair[1] as the AM/PM index.
			int hour24 = hoursWheel.getCurrentItem();
			hoursWheel.setViewAdapter(new NumericWheelAdapter(TimersWeekListFragment.this.getActivity(), 1, 12));
			int []pair = ServiceUtils.to12HourClock(hour24);
			hoursWheel.setCurrentItem(pair[0] - 1);
			amPmWheel.setCurrentItem(pair[1]);
			
		} else {
			nextMode = 0;
			amPmWheel.setVisibility(View.GONE);
			timeFormatButton.setText(R.string.pref_profiles_timer_24_label);
			// Adding 1 turns the 12-hour wheel index back into the shown hour, for example index 2
			// becomes hour 3.
			int hour12 = hoursWheel.getCurrentItem() + 1;
			int amPm = amPmWheel.getCurrentItem();
			hoursWheel.setViewAdapter(new NumericWheelAdapter(TimersWeekListFragment.this.getActivity(), 0, 23));
			hoursWheel.setCurrentItem(ServiceUtils.to24HourClock(hour12, amPm));
		}
		
		// The mode is saved both as an int and as a string under a second key, and commit writes
		// it synchronously.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pref_time_format", nextMode);
		editor.putString("pref_units_time_str", String.valueOf(nextMode));
		editor.commit();
		
		refreshLists();
    }
    
    /*Saved wheel and spinner positions of the "from" and "to" times*/
    int savedFromHour = 0;
    int savedToHour = 0;
    int savedFromMin = 0;
    int savedToMin = 0;
    
    int savedFromAmPm = 0;
    int savedToAmPm = 0;
    
    int savedFromProfile = 0;
    int savedToProfile = 0;
    
    /**
     * fromSelected tells which side the wheels currently show; toEnabled records whether an end
     * time was chosen or already exists.
     */
    boolean fromSelected = true;
    boolean toEnabled = false;
    
    /*Display edit dialog*/
    @SuppressLint("NewApi") private void showEditDialog(WeekTimerItem item) {
    	fromSelected = true;
    	
    	//Shift the day back by one for items in the alternative order
    	if (item.useAltOrder) {
    		if (item.timer.day == 1) {
    			item.timer.day = 7;
    		} else {
    			item.timer.day--;
    		}
    	}
    	
    	// Passing hasEnd keeps the from/to buttons visible for timers that already have an end
    	// time.
    	Dialog d = createTimerDialog(true, item.timer.hasEnd);
    	
    	BackgroundTypeAdapter profilesAdapter = new BackgroundTypeAdapter(getActivity(), profiles);
		profilesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profilesSpinner.setAdapter(profilesAdapter);
		
		// item.position is used as the start profile id; an end profile is looked up only when
		// profileId is neither 0 nor -1.
		Profile from = DatabaseHelper.getProfile(getActivity(), item.position);
		Profile to = null;
		if (item.timer.profileId != 0 && item.timer.profileId != -1) {
			to = DatabaseHelper.getProfile(getActivity(), item.timer.profileId);
		}
		
		// The database returns new objects, so each one is replaced by the adapter's own instance
		// with the same profileId; getPosition can then find it in the adapter's list.
		for (int i = 0; i < profilesAdapter.getCount(); i++) {
			Profile tmp = (Profile) profilesAdapter.getItem(i);
			if (tmp.profileId == from.profileId) {
				from = tmp;
			}
			
			if (to != null) {
				if (tmp.profileId == to.profileId) {
					to = tmp;
				}
			}
		}
		
		// The start profile's index is both shown and saved; the end index is saved only when an
		// end profile exists, and otherwise savedToProfile keeps its previous value.
		int fromIndex = profilesAdapter.getPosition(from);
		profilesSpinner.setSelection(fromIndex);
		savedFromProfile = fromIndex;
		if (to != null) {
			savedToProfile = profilesAdapter.getPosition(to);
		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		int vocalMode = prefs.getInt("pref_time_format", 0);
		
		// Kind 0 with odd/even off checks both boxes and hides them. Otherwise kind 2 checks even,
		// kind 1 checks odd, and kind 0 checks both.
		if (!prefs.getBoolean("pref_odd_eve_week_timer_enabled", false) && item.timer.kind == 0) {
			evenCheckBox.setChecked(true);
			oddCheckBox.setChecked(true);
			evenCheckBox.setVisibility(View.GONE);
			oddCheckBox.setVisibility(View.GONE);
		} else {
			evenCheckBox.setVisibility(View.VISIBLE);
			oddCheckBox.setVisibility(View.VISIBLE);
			
			if (item.timer.kind == 2 || item.timer.kind == 0) {
				evenCheckBox.setChecked(true);
			} else {
				evenCheckBox.setChecked(false);
			}
			if (item.timer.kind == 1 || item.timer.kind == 0) {
				oddCheckBox.setChecked(true);
			} else {
				oddCheckBox.setChecked(false);
			}
		}
		
		if (vocalMode == 0) {
			hoursWheel.setCurrentItem(item.timer.hour);
			minsWheel.setCurrentItem(item.timer.minute);
			amPmWheel.setVisibility(View.GONE);
			
			savedFromHour = item.timer.hour;
			savedToHour = item.timer.endHour;
			savedFromMin = item.timer.minute;
			savedToMin = item.timer.endMinute;
			
			toEnabled = item.timer.hasEnd;
		} else {
			// Both hours are converted so the saved values are in 12-hour wheel terms, for example
			// savedFromHour = from12[0] - 1.
			int []from12 = ServiceUtils.to12HourClock(item.timer.hour);
			int []to12 = ServiceUtils.to12HourClock(item.timer.endHour);
			
			hoursWheel.setCurrentItem(from12[0] - 1);
			minsWheel.setCurrentItem(item.timer.minute);
			amPmWheel.setVisibility(View.VISIBLE);
			amPmWheel.setCurrentItem(from12[1]);
			
			savedFromHour = from12[0] - 1;
			savedToHour = to12[0] - 1;
			savedFromMin = item.timer.minute;
			savedToMin = item.timer.endMinute;
			
			savedFromAmPm = from12[1];
			savedToAmPm = to12[1];
			
			toEnabled = item.timer.hasEnd;
		}
		
		// The listeners keep the item and the dialog; the delete layout exists here because the
		// dialog was built in edit mode.
		okButtonLayout.setOnClickListener(new TimerSaveClickListener2(this, item, d));
		cancelButtonLayout.setOnClickListener(new DismissFlagClickListener(this, d));
		deleteButtonLayout.setOnClickListener(new TimerDeleteClickListener2(this, item, d));
		d.setOnDismissListener(new TimerDialogDismissListener(this));
		d.setOnShowListener(new TimerDialogShowListener(this, d, item));
		
		// Back dismisses the dialog, but a touch outside it does not.
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(false);
		
		d.show();
		
		// The smaller display dimension times 0.95 sets the width of the center panel, for example
		// 720 and 1280 give Math.round(684.0) = 684. The window itself is given the display's
		// getWidth value.
		LinearLayout centerLayout = (LinearLayout) d.findViewById(R.id.dialog_center);
		
		int screenWidth = d.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenHeight = d.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int smaller = (screenWidth > screenHeight) ? screenHeight : screenWidth;
		int calcWidth = Math.round(((float)smaller) * 0.95f);
		
		d.getWindow().setLayout(screenHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();  
        params.width = calcWidth;  
        centerLayout.setLayoutParams(params);
        
        // The computed width is kept in a static field so it is shared across fragment instances.
        dialogWidth = calcWidth;
    }
    
    /*Display add dialog*/
    @SuppressLint("NewApi") private void showAddDialog(int position, String profileName) {
    	fromSelected = true;
    	
    	Dialog d = createTimerDialog(false, false);
    	// The end profile starts at spinner position 0 for a new timer.
    	savedToProfile = 0;
    	
    	switch (position) {
    	case 1:
    		sunCheckBox.setChecked(true);
    		sunCheckBox.setEnabled(false);
    		break;
    	case 2:
    		monCheckBox.setChecked(true);
    		monCheckBox.setEnabled(false);
    		break;
    	case 3:
    		tueCheckBox.setChecked(true);
    		tueCheckBox.setEnabled(false);
    		break;
    	case 4:
    		wedCheckBox.setChecked(true);
    		wedCheckBox.setEnabled(false);
    		break;
    	case 5:
    		thuCheckBox.setChecked(true);
    		thuCheckBox.setEnabled(false);
    		break;
    	case 6:
    		friCheckBox.setChecked(true);
    		friCheckBox.setEnabled(false);
    		break;
    	case 7:
    		satCheckBox.setChecked(true);
    		satCheckBox.setEnabled(false);
    		break;
    	}
    	
    	BackgroundTypeAdapter profilesAdapter = new BackgroundTypeAdapter(getActivity(), profiles);
		profilesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profilesSpinner.setAdapter(profilesAdapter);
		
		// With odd/even off both boxes are checked and hidden; otherwise they follow the selected
		// tab: 0 checks both, 1 only odd, 2 only even.
		if (!oddEvenEnabled) {
			evenCheckBox.setChecked(true);
			oddCheckBox.setChecked(true);
			evenCheckBox.setVisibility(View.GONE);
			oddCheckBox.setVisibility(View.GONE);
		} else {
			evenCheckBox.setVisibility(View.VISIBLE);
			oddCheckBox.setVisibility(View.VISIBLE);
			
			if (selectedTab == 2 || selectedTab == 0) {
				evenCheckBox.setChecked(true);
			} else {
				evenCheckBox.setChecked(false);
			}
			if (selectedTab == 1 || selectedTab == 0) {
				oddCheckBox.setChecked(true);
			} else {
				oddCheckBox.setChecked(false);
			}
		}
		
		// The title reads as the profile name, a space, and then the add-timer string.
		StringBuilder titleBuilder = new StringBuilder();
		titleBuilder.append(profileName).append(" ");
		titleBuilder.append(getString(R.string.timers_week_add_timer_title));
		dialogTitle.setText(titleBuilder);
		
		okButtonLayout.setOnClickListener(new TimerCreateClickListener(this, position, d));
		cancelButtonLayout.setOnClickListener(new DialogDismissClickListener(this, d));
		d.setOnDismissListener(new TimerPickerDismissListener(this));
		d.setOnShowListener(new TimerPickerShowListener(this, d, position, profileName));
		
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(false);
		
		d.show();
		
		// This local rootView is the dialog's content view and hides the fragment's field of the
		// same name.
		View rootView = d.findViewById(android.R.id.content);
		LinearLayout centerLayout = (LinearLayout) d.findViewById(R.id.dialog_center);
		
		int screenWidth = d.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenHeight = d.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int smaller = (screenWidth > screenHeight) ? screenHeight : screenWidth;
		int calcWidth = Math.round(((float)smaller) * 0.95f);
		
		d.getWindow().setLayout(screenHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();  
        params.width = calcWidth;
        centerLayout.setLayoutParams(params);
        
        // A banner sized to the dialog's panel width is attached inside the dialog.
        AdBannerManager.getInstance(getActivity(), calcWidth).attachTo(rootView);
        
        dialogWidth = calcWidth;
    }
    
    /*Check for overlapping timers*/
    boolean checkOverlap(Timer t, boolean ignoreId) {
    	try {
			ArrayList<Profile> profiles = DatabaseHelper.getProfiles(getActivity());
			Iterator<Profile> it = profiles.iterator();
			while (it.hasNext()) {
				Profile pr = it.next();
				if (Timer.anyConflict(pr.timers, t, getActivity())) {
					StringBuilder builder = new StringBuilder();
					builder.append(getString(R.string.pref_profiles_timers_overlapped_global_pre_msg));
					builder.append(" ").append(ServiceUtils.getDayLabel(getActivity(), t.day)).append(" ");
					builder.append(getString(R.string.pref_profiles_timers_overlapped_global_post_msg));
					builder.append(" ").append(pr.name);
					Toast.makeText(getActivity(), builder, Toast.LENGTH_LONG).show();
					
					return true;
				}
			}
		} catch (SQLiteException e) {
		}
    	
		return false;
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	    inflater.inflate(R.menu.timers_week_menu, menu);
	}
	
	/**
	 * Only the preferences item is handled: it clears MainTabsActivity.finishOnLeave before
	 * starting the preferences activity and returns true; any other item returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean vychozi = false;
		
		switch (item.getItemId()) {
	        case R.id.menu_preferences:
	        	MainTabsActivity.finishOnLeave = false;
	        	//We manage preferences in different activity
	        	Intent i = new Intent(this.getActivity(), Preferences.class);
	        	startActivity(i);
	        	vychozi = true;
	            break;
		}
	      
	    return vychozi;
	}
	
	/**
	 * Stores the wheels and spinner into the side that is currently shown, so it must run before
	 * fromSelected is flipped.
	 */
	final void saveCurrentSelection() {
		if (!fromSelected) {
			savedToHour = hoursWheel.getCurrentItem();
			savedToMin = minsWheel.getCurrentItem();
			savedToAmPm = amPmWheel.getCurrentItem();
			savedToProfile = profilesSpinner.getSelectedItemPosition();
		} else {
			savedFromHour = hoursWheel.getCurrentItem();
			savedFromMin = minsWheel.getCurrentItem();
			savedFromAmPm = amPmWheel.getCurrentItem();
			savedFromProfile = profilesSpinner.getSelectedItemPosition();
		}
	}
	
	/**
	 * Pressing the side that is not shown highlights it, saves the current side, flips
	 * fromSelected and loads the other side's saved values. Pressing the side already shown
	 * changes nothing, except that the to button always sets toEnabled.
	 */
	@Override
	public void onClick(View v) {
		if (v == fromButton) {
			if (!fromSelected) {
            	fromButton.setBackgroundResource(R.drawable.button_black_bg_pressed);
                toButton.setBackgroundResource(R.drawable.button_black_bg);
                fromButton.setTextColor(0xFF438DF8);
                toButton.setTextColor(0xFFFFFFFF);
                
                saveCurrentSelection();
                fromSelected = !fromSelected;
                
                hoursWheel.setCurrentItem(savedFromHour);
                minsWheel.setCurrentItem(savedFromMin);
                amPmWheel.setCurrentItem(savedFromAmPm);
                
                profilesSpinner.setSelection(savedFromProfile);
            }
		} else if (v == toButton) {
            // Pressing to marks the end time as chosen even when the to side is already shown.
            toEnabled = true;
            if (fromSelected) {
            	toButton.setBackgroundResource(R.drawable.button_black_bg_pressed);
                fromButton.setBackgroundResource(R.drawable.button_black_bg);
                toButton.setTextColor(0xFF438DF8);
                fromButton.setTextColor(0xFFFFFFFF);
                
                saveCurrentSelection();
                
                fromSelected = !fromSelected;
                
                hoursWheel.setCurrentItem(savedToHour);
                minsWheel.setCurrentItem(savedToMin);
                amPmWheel.setCurrentItem(savedToAmPm);
                
                profilesSpinner.setSelection(savedToProfile);
            }
		}
	}
	
	/**
	 * The static fields outlive a fragment instance; onConfigurationChanged reads currentDialog
	 * and the pending fields to rebuild an open dialog.
	 */
	static int dialogWidth = -1;
	public static Dialog currentDialog;
	
	/**
	 * pendingMode 1 rebuilds an edit dialog from pendingTimer, 2 rebuilds an add dialog from
	 * pendingType and pendingName, and any other value rebuilds nothing.
	 */
	static WeekTimerItem pendingTimer = null;
	static int pendingType = -1;
	static String pendingName = null;
	
	static int pendingMode = -1;
	
	/**
	 * Acts only while the activity exists and is not finishing. Becoming visible defers the banner
	 * attach to the next onResume, while becoming hidden attaches the banner to the root view at
	 * once.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (visible) {
				needsRefresh = true;
			} else {
				AdBannerManager.getInstance(getActivity()).attachTo(rootView);
			}
		}
	}

	/**
	 * Required by the callback interface; nothing happens when hidden.
	 */
	@Override
	public void onHidden() {}
}
