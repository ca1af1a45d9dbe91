/*
 * An activity laid out as a custom dialog with OK and Cancel buttons and no title. Its window
 * width is 95 percent of the shorter screen side, and its height wraps the content. Both buttons
 * use the Roboto Regular font and the background comes from the current skin. Clicks go to a
 * settings listener and a close listener, each given this activity.
 */
package cz.sellevik.SmartVolumeControl;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

public class GPSDialog extends SherlockActivity
{
	private LinearLayout okButton;
	private LinearLayout cancelButton;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LanguageHelper.applySavedLanguage(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gps_dialog_layout);

		//Get the height and width of the screen
		int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int dialogWidth;
		//Set the width of the dialog to 95% of the smaller screen dimension
		if(screenHeight > screenWidth)
			dialogWidth = Math.round(screenWidth * 0.95F);
		else
			dialogWidth = Math.round(screenHeight * 0.95F);
		// On a 720 x 1280 screen the shorter side is 720, so the width becomes round(720 * 0.95) =
		// 684 px; a 1280 x 720 landscape screen gives the same 684.
		getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
		
		// The OK button is looked up by the about_ok_btn id from this layout.
		okButton = (LinearLayout) findViewById(R.id.about_ok_btn);
		cancelButton = (LinearLayout) findViewById(R.id.cancel_btn);

		final Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		((TextView) okButton.getChildAt(0)).setTypeface(Roboto_Regular);
		((TextView) cancelButton.getChildAt(0)).setTypeface(Roboto_Regular);
		
		findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));

		cancelButton.setOnClickListener(new GPSDialogCloseListener(this));
		okButton.setOnClickListener(new GPSDialogSettingsListener(this));
	}   
}
