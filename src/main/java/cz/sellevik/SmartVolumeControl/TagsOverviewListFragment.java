/*
 * List fragment showing tags through a TagsOverviewAdapter. Above the list, header views show the
 * last tag name and profile read from the default shared preferences. Each onResume refreshes the
 * header and the adapter and registers a TagsOverviewReceiver for the profile-changed broadcast,
 * which onPause unregisters. Tapping a row opens either a one-off tutorial dialog or a tag edit
 * dialog, depending on a preference. Reattaching the ad banner is coordinated between
 * onVisibilityChanged and onResume through the needsRefresh flag.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

public class TagsOverviewListFragment extends SherlockListFragment implements
		BannerCallback {

	TagsOverviewAdapter tagAdapter;
	private View rootView;
	private TextView lastTagLabel;
	private TextView lastProfileLabel;
	private TextView tagValue;
	private TextView profileValue;
	private Context context;

	private BroadcastReceiver profileChangedReceiver;

	/**
	 * Set when the fragment becomes visible. The next onResume consumes it to reattach the ad
	 * banner.
	 */
	boolean needsRefresh = false;
	
	public static TagsOverviewListFragment newInstance() {
		return new TagsOverviewListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sends a screen view each time the view is created, so recreating the fragment counts as
		// another view.
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(container.getContext()).getTracker(ServiceUtils.trackingId)
				.sendView("Tags overview list fragment");

		rootView = inflater.inflate(R.layout.tags_overview_fragment, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		// context is assigned only here. updateLastTagViews relies on it, and its null-view guard
		// keeps earlier calls from reaching it.
		context = getActivity();
		
		lastTagLabel = (TextView) rootView
				.findViewById(R.id.tag_top_item_last_tag_label);
		lastProfileLabel = (TextView) rootView
				.findViewById(R.id.tag_top_item_last_profile_label);
		tagValue = (TextView) rootView
				.findViewById(R.id.tag_top_item_tag_value);
		profileValue = (TextView) rootView
				.findViewById(R.id.tag_top_item_profile_value);

		updateLastTagViews();

		// Removes the list dividers so the rows sit flush.
		getListView().setDividerHeight(0);
	}

	final void updateLastTagViews() {
		// The views are looked up in onActivityCreated, so a call that comes before that returns
		// here without touching context, which is also still unset.
		if (lastTagLabel == null || lastProfileLabel == null
				|| tagValue == null || profileValue == null) {
			return;
		}
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Regular.ttf");
		lastTagLabel.setTypeface(tf);
		lastProfileLabel.setTypeface(tf);
		tagValue.setTypeface(tf);
		profileValue.setTypeface(tf);

		int skin = ThemeHelper.getSkinType(context);
		int skinColor = ThemeHelper.getSkinColor(context, skin);

		tagValue.setTextColor(skinColor);
		profileValue.setTextColor(skinColor);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// If no tag has been recorded yet, both values fall back to the "no next" label.
		tagValue.setText(prefs.getString("tag_last_name",
				getString(R.string.timers_week_no_next_label)));
		profileValue.setText(prefs.getString("tag_last_profile",
				getString(R.string.timers_week_no_next_label)));
	}

	@Override
	public void onResume() {
		super.onResume();

		if (needsRefresh) {
			needsRefresh = false;
			AdBannerManager.getInstance(getActivity()).attachTo(rootView);
		}

		updateLastTagViews();
		refreshAdapter();

		// A new receiver is registered on every resume and paired with the unregister in onPause,
		// so profile broadcasts update this screen only while it is in the foreground.
		profileChangedReceiver = new TagsOverviewReceiver(this);
		IntentFilter filterProfiles = new IntentFilter(
				"cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
		getActivity().registerReceiver(profileChangedReceiver, filterProfiles);
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(profileChangedReceiver);
		super.onPause();
	}

	public void refreshAdapter() {
		// The first call creates and installs the adapter. Later calls reload the existing adapter
		// instead of replacing it.
		if (tagAdapter == null) {
			tagAdapter = new TagsOverviewAdapter(getActivity());
			setListAdapter(tagAdapter);
		} else {
			tagAdapter.reload();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Rows with no entry, such as non-data rows, ignore taps.
		if (tagAdapter.getEntryAt(position) == null)
			return;

		// Defaults to true, so the tutorial dialog appears until this preference is stored as
		// false.
		boolean showTutorialDialog = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getBoolean("pref_calendar_profiles_tag_tut_enabled", true);

		if (showTutorialDialog) {
			showTagTutorialDialog(position);
		} else {
			showTagEditDialog(position);
		}
	}
	
	private void showTagTutorialDialog(int position) {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.info_text_dialog);

		ImageView iconView = (ImageView) dialog
				.findViewById(R.id.dialog_icon);
		TextView titleTextView = (TextView) dialog
				.findViewById(R.id.dialog_title);
		TextView descriptionTextView = (TextView) dialog
				.findViewById(R.id.dialog_text);
		LinearLayout saveButton = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout doNotShowAgainButton = (LinearLayout) dialog
				.findViewById(R.id.not_show_again_btn);

		iconView.setImageResource(R.drawable.ic_tag_white);
		titleTextView.setText(R.string.profile_tag_tutorial_title);
		descriptionTextView.setText(R.string.profile_tag_tutorial_msg);

		Typeface tfBold = Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Regular.ttf");
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Light.ttf");
		titleTextView.setTypeface(tfBold);
		descriptionTextView.setTypeface(tf);
		
		TextView okTextView = (TextView) saveButton.getChildAt(0);
		TextView cancelTextView = (TextView) doNotShowAgainButton.getChildAt(0);
		okTextView.setTypeface(tfBold);
		cancelTextView.setTypeface(tfBold);

		View dialogRoot = dialog.findViewById(R.id.root);
		dialogRoot.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));

		// The OK button gets a TagDeleteConfirmListener and the "do not show again" button gets a
		// TagTutorialConfirmListener. Both receive this fragment, the dialog and the tapped row
		// position.
		saveButton.setOnClickListener(new TagDeleteConfirmListener(
				this, dialog, position));
		doNotShowAgainButton.setOnClickListener(new TagTutorialConfirmListener(
				this, dialog, position));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// set width and height of the dialog
		int screenHeight = dialog.getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		int viewWidth = screenHeight > screenWidth ? screenWidth
				: screenHeight;
		viewWidth = Math.round(viewWidth * 0.95f);
		dialog.getWindow().setLayout(viewWidth, LayoutParams.WRAP_CONTENT);
	}

	final void showTagEditDialog(int position) {
		// getItem is cast to Profile. A null item leaves no dialog shown.
		Profile profile = (Profile) tagAdapter.getItem(position);
		if (profile == null)
			return;
		
		Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.edittext_dialog_layout);

		ImageView iconView = (ImageView) dialog
				.findViewById(R.id.dialog_icon);
		TextView titleTextView = (TextView) dialog
				.findViewById(R.id.dialog_title);
		EditText descriptionEditText = (EditText) dialog
				.findViewById(R.id.dialog_edit);
		LinearLayout saveButton = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout cancelButton = (LinearLayout) dialog
				.findViewById(R.id.cancel_btn);

		iconView.setImageResource(R.drawable.ic_tag_white);
		descriptionEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		titleTextView.setText(R.string.pref_profile_tag_dialog_title);

		Typeface tfBold = Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Regular.ttf");
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Light.ttf");
		titleTextView.setTypeface(tfBold);
		descriptionEditText.setTypeface(tf);
		
		TextView okTextView = (TextView) saveButton.getChildAt(0);
		TextView cancelTextView = (TextView) cancelButton.getChildAt(0);
		okTextView.setTypeface(tfBold);
		cancelTextView.setTypeface(tfBold);

		View dialogRoot = dialog.findViewById(R.id.root);
		dialogRoot.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));

		ThemeHelper.styleEditText(getActivity(), descriptionEditText, ThemeHelper.getSkinType(getActivity()));
		
		saveButton.setOnClickListener(new TagSaveClickListener(
				this, descriptionEditText, profile, dialog));
		cancelButton.setOnClickListener(new CancelClickListener2(
				this, dialog));
		if (profile.description != null) {
			// Clearing and then appending the existing description leaves the cursor after the
			// text, ready for editing.
			descriptionEditText.setText("");
			descriptionEditText.append(profile.description);
		}
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// set width and height of the dialog
		int screenHeight = dialog.getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		int viewWidth = screenHeight > screenWidth ? screenWidth
				: screenHeight;
		viewWidth = Math.round(viewWidth * 0.95f);
		dialog.getWindow().setLayout(viewWidth, LayoutParams.WRAP_CONTENT);

		// Forces the soft keyboard open as soon as the dialog appears.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.tags_overview_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		Intent intent;
		switch (item.getItemId()) {
		case R.id.menu_calendar_sync:
			// Both menu actions clear MainTabsActivity.finishOnLeave before starting another
			// component.
			MainTabsActivity.finishOnLeave = false;
			Intent tagIntent = new Intent(getActivity(),
					CalendarProfilesService.class);
			getActivity().startService(tagIntent);
			break;
		case R.id.menu_preferences:
			MainTabsActivity.finishOnLeave = false;
			intent = new Intent(getActivity(), Preferences.class);
			startActivity(intent);
			break;
		default:
			// Unknown items return false so that other handlers in the activity can process them.
			consumed = false;
			break;
		}
		return consumed;
	}

	@Override
	public void onHidden() {
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Callbacks that arrive while the fragment is detached or its activity is finishing are
		// ignored, because getActivity() would be null or going away.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// When visible, the banner is reattached in the next onResume. When hidden, it is attached
		// to this fragment's root view immediately.
		if (visible) {
			needsRefresh = true;
		} else {
			AdBannerManager.getInstance(getActivity())
					.attachTo(rootView);
		}
	}
}
