/*
 * Lists a fixed set of 31 app components, each with a preview and a checkbox, so the user can
 * choose which stay enabled. buildWidgetItems reads each component's current state from
 * PackageManager into an AppEntry list and inflates one tagged row per entry. Taps flip the
 * entry's flag in memory only, and onPause hands the activity to a ComponentToggleRunnable on a
 * new thread. The items list is the state these methods share: row tags index into it, so list
 * order and row order must match. An ad banner is attached on the first resume, and analytics
 * follows onStart and onStop.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1BtProfilesToggleProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1GpsToggleProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1VolumeLockToggleProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1WifiProfilesToggleProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget2x1VolumesProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget3x1VolumesProvider;

import java.util.ArrayList;

/**
 * Activity for hide functions
 */
public class HideFunctionsActivity extends SherlockActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Root of the layout. It takes the skin's repeating background, and on the first resume the ad
	 * banner is attached to it.
	 */
	private View rootView;
	private TextView titleView;
	private ImageView titleIcon;
	private LinearLayout widgetsSection;
	/**
	 * Skin type, read once in onCreate and reused for the title icon and for styling every row's
	 * checkbox.
	 */
	private int themeId;
	/**
	 * Same object as this. onTouch uses it for the skin colour lookup.
	 */
	private Context context;
	/**
	 * One AppEntry per row, in on-screen order. Each entry's position in the list equals its
	 * index, and onClick relies on that when it turns a row tag back into an entry.
	 */
	ArrayList<AppEntry> items;

	/**
	 * Makes the banner attach only on the first onResume, not again after every pause and resume.
	 */
	boolean firstResume = true;

	@Override
	protected void onResume() {
		if (firstResume) {
			firstResume = false;
			AdBannerManager.getInstance(this).attachTo(rootView);
		}
		super.onResume();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // Always call the superclass method
											// first
		context = this;

		LanguageHelper.applySavedLanguage(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Sherlock overload taking a long
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.hide_functions_layout);

		this.rootView = findViewById(R.id.root);
		this.titleView = (TextView) findViewById(R.id.title);
		this.titleIcon = (ImageView) findViewById(R.id.title_icon);

		// The skin type picks the title icon here and is passed to the checkbox styling for each
		// row later.
		this.themeId = ThemeHelper.getSkinType(this);
		this.titleIcon.setImageResource(ThemeHelper.getHideIcon(this.themeId));
		this.widgetsSection = (LinearLayout) findViewById(R.id.section_widgets);

		Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		this.titleView.setTypeface(tf);
		
		this.rootView.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		
		// Runs after widgetsSection and themeId are set, because buildWidgetItems adds rows to
		// that section and styles them with that theme.
		buildWidgetItems();
	}

	private void buildWidgetItems() {
		PackageManager pm = getPackageManager();
		items = new ArrayList<AppEntry>();
		// Running position: each entry takes the current value and then increments it, so the
		// indices run from 0 to 30 across the 31 entries and match each entry's place in items.
		int i = 0;
		AppEntry e;

		// Every block below has the same shape: label string, provider class, preview drawable,
		// next index, current enabled state, then append. Adding a component means adding a block,
		// and where the block sits decides the row's position on screen.
		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_ap_toggle_label);
		e.providerClass = Widget1x1APToggleProvider.class;
		e.previewResId = R.drawable.widget_1x1_ap_toggle_preview;
		e.index = i++;
		// A component counts as enabled unless it is explicitly disabled. So both the default
		// state, never changed, and the explicitly enabled state show as checked.
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1APToggleProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_brightness_label);
		e.providerClass = Widget1x1BrightnessProvider.class;
		e.previewResId = R.drawable.widget_1x1_brightness_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1BrightnessProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_bt_profiles_toggle_label);
		e.providerClass = Widget1x1BtProfilesToggleProvider.class;
		e.previewResId = R.drawable.widget_1x1_bt_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1BtProfilesToggleProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_calendar_sync_label);
		e.providerClass = Widget1x1CalendarSyncProvider.class;
		e.previewResId = R.drawable.widget_1x1_calendar_sync_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1CalendarSyncProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_call_forwarding_toggle_label);
		e.providerClass = Widget1x1CallForwardingToggleProvider.class;
		e.previewResId = R.drawable.widget_1x1_call_forwarding_toggle_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1CallForwardingToggleProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);
		
		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_gps_toggle_label);
		e.providerClass = Widget1x1GpsToggleProvider.class;
		e.previewResId = R.drawable.widget_1x1_gps_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1GpsToggleProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_last_to_blacklist_label);
		e.providerClass = Widget1x1LastToBlacklistProvider.class;
		e.previewResId = R.drawable.widget_1x1_last_to_blacklist_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1LastToBlacklistProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_multi_toggle_label);
		e.providerClass = Widget1x1MultiToggleProvider.class;
		e.previewResId = R.drawable.widget_1x1_multi_toggle_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1MultiToggleProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_overview_label);
		e.providerClass = Widget1x1OverviewProvider.class;
		e.previewResId = R.drawable.widget_1x1_overview_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1OverviewProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_overview_profile_label);
		e.providerClass = Widget1x1OverviewProfileProvider.class;
		e.previewResId = R.drawable.widget_1x1_overview_profile_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1OverviewProfileProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_presets_label);
		e.providerClass = Widget1x1PresetsProvider.class;
		e.previewResId = R.drawable.widget_1x1_presets_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1PresetsProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_profile_shortcut_label);
		e.providerClass = Widget1x1ProfileShortcutProvider.class;
		e.previewResId = R.drawable.widget_1x1_profile_shortcut_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1ProfileShortcutProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_profiles_label);
		e.providerClass = Widget1x1ProfilesProvider.class;
		e.previewResId = R.drawable.widget_1x1_profiles_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1ProfilesProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_toggle_gps_profiles_label);
		e.providerClass = Widget1x1ToggleGPSProfilesProvider.class;
		e.previewResId = R.drawable.widget_1x1_toggle_gps_profiles_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1ToggleGPSProfilesProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_toggle_headphones_label);
		e.providerClass = Widget1x1ToggleHeadphonesProvider.class;
		e.previewResId = R.drawable.widget_1x1_toggle_headphones_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1ToggleHeadphonesProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_toggle_speed_label);
		e.providerClass = Widget1x1ToggleSpeedProvider.class;
		e.previewResId = R.drawable.widget_1x1_toggle_speed_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1ToggleSpeedProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_volume_lock_toggle_label);
		e.providerClass = Widget1x1VolumeLockToggleProvider.class;
		e.previewResId = R.drawable.widget_1x1_volume_lock_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1VolumeLockToggleProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_1x1_wifi_profiles_toggle_label);
		e.providerClass = Widget1x1WifiProfilesToggleProvider.class;
		e.previewResId = R.drawable.widget_1x1_wifi_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget1x1WifiProfilesToggleProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);
		
		// The list groups entries by size: the 1x1 entries above, then 2x1, 3x1, 4x1 and finally
		// 4x4. Because rows are added in list order, this is also the display order.
		e = new AppEntry(this);
		e.label = getString(R.string.widget_2x1_brightness_volumes_label);
		e.providerClass = Widget2x1BrightnessVolumesProvider.class;
		e.previewResId = R.drawable.widget_2x1_brightness_volumes_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget2x1BrightnessVolumesProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_2x1_presets_label);
		e.providerClass = Widget2x1PresetsProvider.class;
		e.previewResId = R.drawable.widget_2x1_presets_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget2x1PresetsProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_2x1_profiles_label);
		e.providerClass = Widget2x1ProfilesProvider.class;
		e.previewResId = R.drawable.widget_2x1_profiles_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget2x1ProfilesProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_2x1_toggle_prefs_label);
		e.providerClass = Widget2x1TogglePrefsProvider.class;
		e.previewResId = R.drawable.widget_2x1_toggle_prefs_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget2x1TogglePrefsProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_2x1_toggle_toggle_label);
		e.providerClass = Widget2x1ToggleToggleProvider.class;
		e.previewResId = R.drawable.widget_2x1_toggle_toggle_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget2x1ToggleToggleProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_2x1_volumes_label);
		e.providerClass = Widget2x1VolumesProvider.class;
		e.previewResId = R.drawable.widget_2x1_volumes_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget2x1VolumesProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_3x1_brightness_volumes_label);
		e.providerClass = Widget3x1BrightnessVolumesProvider.class;
		e.previewResId = R.drawable.widget_3x1_brightness_volumes_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget3x1BrightnessVolumesProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_3x1_label);
		e.providerClass = Widget3x1Provider.class;
		e.previewResId = R.drawable.widget_3x1_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget3x1Provider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_3x1_volumes_label);
		e.providerClass = Widget3x1VolumesProvider.class;
		e.previewResId = R.drawable.widget_3x1_volume_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget3x1VolumesProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);
		
		e = new AppEntry(this);
		e.label = getString(R.string.widget_4x1_brightness_volumes_label);
		e.providerClass = Widget4x1BrightnessVolumesProvider.class;
		e.previewResId = R.drawable.widget_4x1_brightness_volumes_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget4x1BrightnessVolumesProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);
		
		e = new AppEntry(this);
		e.label = getString(R.string.widget_4x1_call_forwarding_toggle_label);
		e.providerClass = Widget4x1CallForwardingToggleProvider.class;
		e.previewResId = R.drawable.widget_4x1_call_forwarding_toggle_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget4x1CallForwardingToggleProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);
		
		e = new AppEntry(this);
		e.label = getString(R.string.widget_4x1_volumes_label);
		e.providerClass = Widget4x1VolumesProvider.class;
		e.previewResId = R.drawable.widget_4x1_volumes_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget4x1VolumesProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		e = new AppEntry(this);
		e.label = getString(R.string.widget_4x4_big_controller_label);
		e.providerClass = Widget4x4BigControllerProvider.class;
		e.previewResId = R.drawable.widget_4x4_big_controller_preview;
		e.index = i++;
		e.enabled = pm.getComponentEnabledSetting(new ComponentName(this,
				Widget4x4BigControllerProvider.class)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		items.add(e);

		LinearLayout layout;
		LayoutInflater inflater = this.getLayoutInflater();
		// Each row is inflated from hidden_item_layout without a parent and then appended to
		// widgetsSection. Row order therefore follows items.
		for (AppEntry app : items) {
			layout = (LinearLayout)inflater.inflate(R.layout.hidden_item_layout, null);
			TextView txt = (TextView) layout.findViewById(R.id.text);
			ImageView img = (ImageView) layout.findViewById(R.id.image);
			CheckBox check = (CheckBox) layout.findViewById(R.id.checkBox);

			// The checkbox starts from the state read from PackageManager above and is then styled
			// for the current skin.
			check.setChecked(app.enabled);
			ThemeHelper.styleCheckBox(this, check, this.themeId);

			txt.setText(app.label);
			img.setImageResource(app.previewResId);
			// The tag is the boxed entry index. onClick casts it back to Integer and uses it to
			// find the entry again.
			layout.setTag(app.index);

			widgetsSection.addView(layout);
			// Both listeners are the activity itself: onTouch gives the press highlight, and
			// onClick toggles the entry.
			layout.setOnClickListener(this);
			layout.setOnTouchListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// While the screen is open, changes live only in items. On every pause the activity, with
		// its current items, is handed to a ComponentToggleRunnable on a newly started thread,
		// away from the UI thread.
		new Thread(new ComponentToggleRunnable(this)).start();
	}

	@Override
	public void onClick(View clickedLayout) {
		// The tag set in buildWidgetItems equals the entry's position in items, so it selects the
		// AppEntry that matches this row.
		int position = (Integer) clickedLayout.getTag();
		LinearLayout mainLayout = (LinearLayout) clickedLayout;
		// The checkbox is reached by position, as the first child of the row's first child. This
		// depends on the structure of hidden_item_layout, so changing that layout changes what
		// these casts find.
		LinearLayout textLayout = (LinearLayout) mainLayout.getChildAt(0);
		CheckBox check = (CheckBox) textLayout.getChildAt(0);

		// Only the in-memory flag and the checkbox change here. For example, tapping a checked row
		// sets enabled to false and unchecks the box. PackageManager is not touched in this
		// method.
		items.get(position).enabled =  !items.get(position).enabled;
		check.setChecked(items.get(position).enabled);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// do visual response
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Pressing a row highlights it with the current skin colour.
			view.setBackgroundColor(ThemeHelper.getCurrentSkinColor(context));
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			// The highlight is cleared on both release and cancel, so a row dragged off mid-press
			// does not stay coloured.
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		// Returning false leaves the touch unconsumed, so the same gesture still reaches onClick.
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The EasyTracker start call here pairs with the stop call in onStop, covering the period
		// the activity is visible.
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
}
