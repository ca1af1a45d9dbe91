/*
 * Shows a dialog offering the Plus package, sized to 95% of the screen's shorter side. "Later"
 * only closes it. "No" persists "pref_sale_enabled" as false and then closes. The third button
 * opens the store page for that package and closes the dialog. The static isVisible flag is true
 * from onCreate until onDestroy, and analytics tracking is started and stopped with the activity's
 * start and stop.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

public class SaleDialogActivity extends SherlockActivity {
	
	/**
	 * Static, so it is shared by every instance in the process. A second instance's onDestroy
	 * clears it even if another instance is still shown.
	 */
	public static boolean isVisible = false;
	/**
	 * Kept for the click listener below, where this refers to the listener rather than the
	 * activity.
	 */
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isVisible = true;
		context = this;
		// Applied before setContentView so the layout's strings load in the saved language.
		LanguageHelper.applySavedLanguage(this);
		// Window features must be requested before setContentView, or the call fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.sale_dialog);
		
		ImageView icon = (ImageView) findViewById(R.id.dialog_icon);
		TextView text = (TextView) findViewById(R.id.dialog_title);
		TextView msg = (TextView) findViewById(R.id.dialog_text);

		LinearLayout saleLaterButton = (LinearLayout) findViewById(R.id.sale_later_btn);
		LinearLayout saleNoButton = (LinearLayout) findViewById(R.id.sale_no_btn);
		LinearLayout saleButton = (LinearLayout) findViewById(R.id.sale_btn);
		
		text.setText(R.string.sale_title);
		msg.setText(R.string.sale_msg);
		icon.setImageResource(R.drawable.sale_ic);
	
		Typeface roboto_bold = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface roboto_light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		
		text.setTypeface(roboto_bold);
		msg.setTypeface(roboto_light);
		
		TextView btnText = (TextView) saleLaterButton.getChildAt(0);
		btnText.setTypeface(roboto_bold);
		
        // apply skin
        View root = findViewById(R.id.root);
        root.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
        //fixate width
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();

        // The shorter side keeps the dialog within the screen in either orientation. For example,
        // on a 1080×1920 display, min gives 1080, and 1080 × 0.95 rounds to 1026 pixels.
        int widthDialog = Math.min(width, height);
        widthDialog = Math.round (widthDialog * 0.95f);
        
		// Only the width is fixed; the height follows the content.
		getWindow().setLayout(widthDialog, ViewGroup.LayoutParams.WRAP_CONTENT);
				
		saleLaterButton.setOnClickListener(new OnClickListener() {
		@Override
			public void onClick(View v) {
				finish();  		
			}
		});
		
		saleNoButton.setOnClickListener(new OnClickListener() {
		@Override
			public void onClick(View v) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor prefsEditor = prefs.edit();
			
				prefsEditor.putBoolean("pref_sale_enabled", false);
				// commit writes synchronously, so the preference is stored before the activity
				// finishes.
				prefsEditor.commit();
			
				finish();
			}
		});
		
		saleButton.setOnClickListener(new OnClickListener() {
		@Override
			public void onClick(View v) {
				// Uses the market scheme, so the intent resolves to an installed store app.
				Uri marketUri = Uri.parse("market://details?id=cz.sellevik.SmartVolumeControlPlus");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
				startActivity(marketIntent);
					
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the flag is already false once teardown proceeds.
		SaleDialogActivity.isVisible = false;
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracked session covers exactly the visible
		// period.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
