/*
 * Shows a top-anchored dialog with a text field for the call-forwarding number, prefilled from
 * pref_call_forwarding_number. saveNumber writes the trimmed field back, treating a blank field as
 * no number. It then refreshes the two widget providers and dismisses the dialog. The
 * editor-action, click, cancel and dismiss handlers are separate listener classes that receive
 * this activity.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.AppRater;
import cz.sellevik.SmartVolumeControl.Widget4x1CallForwardingToggleProvider;
import cz.sellevik.SmartVolumeControl.Widget4x4BigControllerProvider;
import cz.sellevik.SmartVolumeControl.LanguageHelper;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.ServiceUtils;

public class WidgetCallForwardingNumberDialogActivity extends Activity {
	private Dialog dialog;
	private EditText numberField;
	private Button confirmButton;
	
	private SharedPreferences prefs;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// An analytics event is sent only when the opening intent names its source.
		String source = getIntent().getStringExtra("source");
		if (source != null)
			GoogleAnalytics.getInstance(this).getTracker(ServiceUtils.trackingId).sendEvent("Widget", source, "click", 0L);
		
		AppRater.countLaunch(this);
		LanguageHelper.applySavedLanguage(this);

		dialog = new Dialog(this, R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    	
		dialog.setContentView(R.layout.widget_call_forwarding_number_dialog);
		numberField = (EditText) dialog.findViewById(R.id.widget_call_forwarding_dialog_number);
		confirmButton = (Button) dialog.findViewById(R.id.widget_call_forwarding_dialog_btn);
		final Typeface tfReg = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		numberField.setTypeface(tfReg);
		confirmButton.setTypeface(tfReg);
		
		/* BEGIN Skinning */
		View root = dialog.findViewById(R.id.root);
		root.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		final int skinType = ThemeHelper.getSkinType(this);
		ThemeHelper.styleEditText(this, numberField, skinType);
		/* END Skinning */
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String number = prefs.getString("pref_call_forwarding_number", null);
		// A missing number shows as an empty field.
		if (number == null)
			number = "";
		numberField.setText(number);
		
		/* BEGIN Event listeners */
		numberField.setOnEditorActionListener(new CallForwardingEditorActionListener(this));
		confirmButton.setOnClickListener(new CallForwardingClickListener(this));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new CallForwardingCancelListener(this));
		dialog.setOnDismissListener(new CallForwardingDismissListener(this));
		/* END Event listeners */
		
		WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
    	wlp.gravity = Gravity.TOP;
    	// Anchored to the top, 10 % of the display height down, e.g. 128 px on a 1280 px tall
    	// display.
    	wlp.y = Math.round((float)getWindowManager().getDefaultDisplay().getHeight()*0.1f);
		
		dialog.show();
		
		int height = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// Width is 95 % of the shorter display side, giving the same width in either orientation,
		// e.g. 720 by 1280 gives 684 px; height wraps the content.
		dialog.getWindow().setLayout(Math.round((float) (height > width ? width : height)*0.95f), WindowManager.LayoutParams.WRAP_CONTENT);
		numberField.requestFocus();
		// With all text selected, typing replaces the old number, and the keyboard is forced
		// visible so the field is ready for input.
		numberField.selectAll();
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	/**
	 * Blank or spaces-only input becomes null, and putString with null removes the key, so later
	 * reads fall back to their default, which onCreate's null check handles. The widgets are
	 * refreshed after commit so they read the stored value; dismiss then fires the dialog's
	 * dismiss listener.
	 */
	final void saveNumber() {
		String number = numberField.getText().toString().trim();
		if (number.equals(""))
			number = null;
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pref_call_forwarding_number", number);
		editor.commit();
		
		Widget4x1CallForwardingToggleProvider.updateAllWidgets(this);
		Widget4x4BigControllerProvider.refreshWidgets(this);
		dialog.dismiss();
	}
}
