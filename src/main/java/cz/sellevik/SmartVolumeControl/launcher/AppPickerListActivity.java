package cz.sellevik.SmartVolumeControl.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.LanguageHelper;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

import java.util.ArrayList;

/**
 * Lets the user tick apps from the installed launchable ones and returns them under "extra_aps" on
 * OK; any other exit reports RESULT_CANCELED.
 */
public class AppPickerListActivity extends ListActivity {

	EditText searchBox;
	public AppListAdapter adapter;
	Context context = null;

	private ProgressBar progressBar;
	private LinearLayout okButton;
	private LinearLayout cancelButton;
	private View rootView;
	private LoadAppsTask loadTask = null;
	
	boolean firstResume = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		LanguageHelper.applySavedLanguage(this);
		
		context = this;
		setContentView(R.layout.app_picker_layout);
		rootView = findViewById(android.R.id.content);
		// Set first so leaving with Back, before OK is pressed, reports cancel.
		this.setResult(Activity.RESULT_CANCELED);
		TextView titleView = (TextView) findViewById(R.id.title);
		searchBox = (EditText) findViewById(R.id.app_picker_search);
		progressBar = (ProgressBar) findViewById(R.id.app_picker_search_progress);
		okButton = (LinearLayout) findViewById(R.id.ok_btn);
		cancelButton = (LinearLayout) findViewById(R.id.cancel_btn);
		
		// theme font
		Typeface bold = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
		Typeface light = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		
		titleView.setTypeface(bold);
		searchBox.setTypeface(light);
		((TextView)findViewById(android.R.id.empty)).setTypeface(light);
		((TextView)okButton.getChildAt(0)).setTypeface(bold);
		((TextView)cancelButton.getChildAt(0)).setTypeface(bold);
		
		// theme backgrounds
		findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		final int theme = ThemeHelper.getSkinType(this);
		ThemeHelper.styleEditText(this, searchBox, theme);
		((ImageView)findViewById(R.id.title_icon)).setImageResource(ThemeHelper.getAppLaunchIcon(theme));

		// chceck if we have passed some state
		Bundle extras = getIntent().getExtras(); 
		// The caller's earlier selection, if any; LoadAppsTask drops uninstalled entries and lists
		// these first.
		ArrayList selectedApps = null;
		if (extras != null) selectedApps = extras.getParcelableArrayList("extra_aps"); 
		
		// adapter is still null here. The task builds its own and assigns it to the activity in
		// onPostExecute.
		loadTask = new LoadAppsTask(this, progressBar, searchBox, adapter, selectedApps);
		loadTask.execute();
		
		getListView().setDivider(getResources().getDrawable(R.drawable.section_divider));
		
		searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
 
            public void beforeTextChanged(CharSequence s, int start,        int count, int after) {
            }
 
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            	// Typing is ignored until loading has finished and set the adapter.
            	if (adapter != null) adapter.filter(s.toString());
            }
        });
		
		searchBox.setOnEditorActionListener(new HideKeyboardListener(this));
		
		cancelButton.setOnClickListener(new CancelClickListener(this));
		okButton.setOnClickListener(new OkClickListener(this));

		// show tutorial
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_apps_tutor_enabled", true)) 
			showTutorial();
		
	}

	@Override
	protected void onResume() {
		// The banner is attached only on the first resume of this instance.
		if (firstResume) {
			firstResume = false;
			AdBannerManager.getInstance(this).attachTo(rootView);
		}
		super.onResume();
	}
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		// Cancelling an unfinished load keeps onPostExecute from running against the destroyed
		// activity.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) loadTask.cancel(true);
		context = null;
	}

	private void showTutorial() {
		final Dialog dialog = new Dialog(context, R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.info_text_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		TextView msg =  (TextView) dialog.findViewById(R.id.dialog_text);
		LinearLayout ok = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout dont = (LinearLayout) dialog.findViewById(R.id.not_show_again_btn);
		icon.setImageResource(R.drawable.applaunch_white);
		
		title.setText(R.string.launch_app_label);
		msg.setText(R.string.profile_app_tutorial_msg);
		
		// get fonts
		Typeface bold = Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
		Typeface light = Typeface.createFromAsset(context.getAssets(),"Roboto-Light.ttf");
		
		title.setTypeface(bold);
		msg.setTypeface(light);
		((TextView)ok.getChildAt(0)).setTypeface(bold);
		((TextView)dont.getChildAt(0)).setTypeface(bold);
		
		// theme backgrounds
		dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));
		
		ok.setOnClickListener(new DismissClickListener(this, dialog));
		dont.setOnClickListener(new DontShowAgainClickListener(this, dialog));
		// Back closes the tutorial but a touch outside does not; neither stores the don't-show
		// flag.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		// force maximal fixed dimension in dialog width (based on smaller screen dimension)
		int displayHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int displayWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		int smallestDim; 
		if (displayHeight > displayWidth) smallestDim = displayWidth; else smallestDim = displayHeight;
		  
		int dialogWidth = Math.round((float)smallestDim * 0.95f);
		dialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
	}	
	
	@Override
	protected void onStart() {
	   super.onStart();
	   EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	protected void onStop() {
	   super.onStop();
	   EasyTracker.getInstance().activityStop(this);
	}
	
}
