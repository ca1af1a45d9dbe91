/*
 * Shows a dialog telling the user a limit was reached. onCreate applies the saved language, drops
 * the title bar, and fills the layout's title, text and icon. It then sets fonts and the skin
 * background, sizes the window, and hands the OK and download buttons to separate listener
 * objects. onStart and onStop report the activity's start and stop to the analytics tracker in a
 * matching pair.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Dialog shown when a limit has been reached.
 */
public class LimitedDialogActivity extends SherlockActivity {
	/** Activity context. */
	Context activityContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityContext = this;
		LanguageHelper.applySavedLanguage(this);
		// Window features must be requested before setContentView; requesting one after the
		// content is set makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		setContentView(R.layout.limit_dialog);

		ImageView dialogIcon = (ImageView)findViewById(R.id.dialog_icon);
		TextView dialogTitle = (TextView)findViewById(R.id.dialog_title);
		TextView dialogText = (TextView)findViewById(R.id.dialog_text);
		LinearLayout okBtn = (LinearLayout)findViewById(R.id.ok_btn);
		LinearLayout downloadBtn = (LinearLayout)findViewById(R.id.download_btn);
		dialogTitle.setText(R.string.limit_reached);
		dialogText.setText(R.string.limit_reached_long);
		dialogIcon.setImageResource(R.drawable.ic_report);

		// Apply fonts...
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface robotoLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		dialogTitle.setTypeface(robotoRegular);
		dialogText.setTypeface(robotoLight);
		((TextView)okBtn.getChildAt(0)).setTypeface(robotoRegular);

		// Apply the user's current background...
		findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));

		// Set the dialog width to 95% of the shorter display side...
		int dispHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int dispWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// The shorter display side is kept in dispHeight, so the dialog fits in both portrait and
		// landscape.
		if (dispHeight>dispWidth) dispHeight = dispWidth;
		// For example, a 1080x1920 display keeps 1080, and 1080 * 0.95 rounds to a 1026 px wide
		// dialog.
		dispHeight = Math.round(dispHeight * 0.95f);
		// Only the width is fixed; the height wraps the content, so long text grows the dialog
		// downward.
		getWindow().setLayout(dispHeight, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Set button listeners...
		okBtn.setOnClickListener(new LimitedDialogCloseListener(this));
		downloadBtn.setOnClickListener(new LimitedDialogDownloadListener(this));
	}

	/**
	 * On activity start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		/**
		 * Notify the tracker that the activity started.
		 */
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	/**
	 * On activity stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		/**
		 * Notify the tracker that the activity stopped.
		 */
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
}
