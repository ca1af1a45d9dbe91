/*
 * Shows the about screen as an activity styled like a dialog. onCreate sizes the centre panel to
 * 95% of the shorter screen side, applies asset typefaces and ThemeHelper skin colours, fills in
 * the version label, and gives each clickable view a listener that receives this activity.
 * showReportDialog builds a separate report Dialog and passes its radio buttons and text field to
 * the check, submit and dismiss listeners. onResume attaches the ad banner only on the first
 * resume of each instance, and onStart/onStop report the visible period to EasyTracker.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

public class AboutDialogActivity extends SherlockActivity {
	
	private TextView aboutTitle;
	private TextView aboutVersion;
	private TextView aboutText1;
	private TextView aboutText2;
	private TextView aboutDisclaimer;
	private ImageView headerImage;
	private Button reportButton;
	private LinearLayout okButton;
	private LinearLayout rateButton;
	
	private View contentView;
	
	/**
	 * Cleared on the first onResume, so the ad banner is attached to the content view once per
	 * activity instance and not again each time the activity comes back from the background.
	 */
	boolean firstResume = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LanguageHelper.applySavedLanguage(this);
		
		// Window features must be requested before setContentView, because Android rejects a
		// feature request once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.about_layout);
	    
	    // Kept in a field because onResume attaches the ad banner to this root content view.
	    contentView = findViewById(android.R.id.content);
		
		LinearLayout dialogCenter = (LinearLayout)findViewById(R.id.dialog_center);
		
		int height = ((WindowManager)getWindow().getWindowManager()).getDefaultDisplay().getHeight();
		int fullWidth = ((WindowManager)getWindow().getWindowManager()).getDefaultDisplay().getWidth();
		int dialogWidth;
		
		// Picks the shorter screen side so the panel fits in either orientation. On a 720x1280
		// portrait display that is 720, and 720 * 0.95 rounds to 684 pixels.
		if(height > fullWidth) {
			dialogWidth = fullWidth;
		} else {
			dialogWidth = height;
		}
		
		dialogWidth = Math.round(dialogWidth * 0.95f);
		
		// The window itself spans the full width and wraps its height; only the inner
		// dialog_center panel gets the narrower computed width.
		getWindow().setLayout(fullWidth, LayoutParams.WRAP_CONTENT);
		
		LayoutParams lp = (LayoutParams) dialogCenter.getLayoutParams();
		lp.width = dialogWidth;
		dialogCenter.setLayoutParams(lp);
		
		dialogCenter.setVisibility(View.VISIBLE);
		
		aboutTitle = (TextView)findViewById(R.id.about_title);
		aboutVersion = (TextView)findViewById(R.id.about_version);
		aboutText1 = (TextView)findViewById(R.id.about_text_1);
		aboutText2 = (TextView)findViewById(R.id.about_text_2);
		aboutDisclaimer = (TextView)findViewById(R.id.about_disclaimer);
		headerImage = (ImageView)findViewById(R.id.statHeader);
		reportButton = (Button)findViewById(R.id.about_report_btn);
		okButton = (LinearLayout)findViewById(R.id.about_ok_btn);
	    rateButton = (LinearLayout)findViewById(R.id.about_rate_btn);
		
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface lightFont = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		
		aboutTitle.setTypeface(boldFont);
		aboutVersion.setTypeface(lightFont);
		aboutText1.setTypeface(boldFont);
		aboutText2.setTypeface(lightFont);
		aboutDisclaimer.setTypeface(lightFont);
		reportButton.setTypeface(boldFont);
		
		// Assumes the first child of each button layout is a TextView; any other layout would
		// throw ClassCastException here.
		TextView okButtonText = ((TextView)okButton.getChildAt(0));
		TextView rateButtonText = ((TextView)rateButton.getChildAt(0));
		
		okButtonText.setTypeface(boldFont);
		rateButtonText.setTypeface(boldFont);
		
		dialogCenter.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		aboutText1.setTextColor(ThemeHelper.getCurrentSkinColor(this));
		
		// Appends the installed versionName to the label. If the package lookup fails, only the
		// label is shown.
		try {
			aboutVersion.setText(getResources().getString(R.string.app_version)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			aboutVersion.setText(getResources().getString(R.string.app_version));
			e.printStackTrace();
		}
		
		headerImage.setOnClickListener(new AboutLinkClickListener(this));
		reportButton.setOnClickListener(new AboutDialogClickListener(this));
		rateButton.setOnClickListener(new RateClickListener(this));
		okButton.setOnClickListener(new AboutCloseListener(this));
	}
	
	@Override
	protected void onResume() {
		if(firstResume) {
			firstResume = false;
			AdBannerManager.getInstance(this).attachTo(contentView);
		}
		super.onResume();
	}
	
	final void showReportDialog() {
		// A new Dialog is built on each call, and its views live only as long as this dialog.
		final Dialog dialog = new Dialog(this, R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.report_layout);

		TextView reportTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		final RadioButton errorReportRbtn = (RadioButton)dialog.findViewById(R.id.report_error_radiobtn);
		final RadioButton requestReportRbtn = (RadioButton)dialog.findViewById(R.id.report_request_radiobtn);
		final EditText reportEditText = (EditText)dialog.findViewById(R.id.report_text_edit);
		LinearLayout okButton = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout cancelButton = (LinearLayout) dialog.findViewById(R.id.cancel_btn);
		
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface lightFont = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		    
		reportTitle.setTypeface(boldFont);
		errorReportRbtn.setTypeface(boldFont);
		requestReportRbtn.setTypeface(boldFont);
		reportEditText.setTypeface(lightFont);
		((TextView)okButton.getChildAt(0)).setTypeface(boldFont);
		((TextView)cancelButton.getChildAt(0)).setTypeface(boldFont);
		
		View rootView = dialog.findViewById(R.id.root);
		
		rootView.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		
		int skinType = ThemeHelper.getSkinType(this);
		
		ThemeHelper.applyRadioButtonSkin(this, errorReportRbtn, skinType);
		ThemeHelper.applyRadioButtonSkin(this, requestReportRbtn, skinType);
		ThemeHelper.styleEditText(this, reportEditText, skinType);

		// The radio and submit listeners all receive these same EditText and RadioButton objects,
		// through which they see the chosen report type and the typed text.
		errorReportRbtn.setOnCheckedChangeListener(new AboutReportCheckListener(this, reportEditText));
		requestReportRbtn.setOnCheckedChangeListener(new AboutRequestCheckListener(this, reportEditText));
		okButton.setOnClickListener(new ReportSubmitListener(this, errorReportRbtn, requestReportRbtn, reportEditText, dialog));
		cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));

		// The back key cancels the dialog, but a touch outside it does not, so a stray tap does
		// not discard the typed text.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		// Sizing happens after show(). Unlike onCreate, here the dialog window itself gets the 95%
		// width of the shorter side.
		int height = ((WindowManager)dialog.getWindow().getWindowManager()).getDefaultDisplay().getHeight();
		int fullWidth = ((WindowManager)dialog.getWindow().getWindowManager()).getDefaultDisplay().getWidth();
		int dialogWidth;
		
		if(height > fullWidth) {
			dialogWidth = fullWidth;
		} else {
			dialogWidth = height;
		}
		
		dialogWidth = Math.round(dialogWidth * 0.95f);
		
		dialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
		// Asks for the soft keyboard to appear whenever the dialog window takes focus, ready for
		// typing the report.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// activityStart and activityStop bracket the visible period for EasyTracker, so they must
		// stay paired in onStart and onStop.
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
