/*
 * Shows a floating dialog, opened from a widget, that sets screen brightness with a 0 to 100 seek
 * bar and an optional auto-brightness checkbox. The dialog can be dragged to a new spot, which is
 * remembered per widget. onCreate reads the widget id from the intent data, builds and skins the
 * dialog, and maps the current brightness onto the bar. It wires listener classes that receive
 * this activity and places the window at any position DatabaseHelper holds for that id.
 * handleTouch starts a long-press timer, moves the window through moveDialog while dragging is
 * true, and onPause saves the last position reached.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.AppRater;
import cz.sellevik.SmartVolumeControl.BrightnessUtils;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Position;
import cz.sellevik.SmartVolumeControl.LanguageHelper;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.ServiceUtils;

import java.util.Timer;

public class WidgetBrightnessDialogActivity extends Activity {
	Dialog dialog;
	TextView labelView;
	TextView valueView;
	SeekBar brightnessSeekBar;
	CheckBox autoCheckBox;
	/**
	 * Brightness that 0 % on the bar stands for, on the 0 to 255 scale used by the progress
	 * formula.
	 */
	int minBrightness;
	private LinearLayout rootLayout;
	ImageView moveButton;

	/**
	 * Parsed from the intent data; keys the saved window position.
	 */
	private int widgetId;
	/**
	 * Distance from the window's x and y to the finger at touch down, kept so the window follows
	 * the finger without jumping.
	 */
	private int dragOffsetX = 0;
	private int dragOffsetY = 0;
	/**
	 * Raw screen point of touch down, used to tell a small wobble from a real move before the long
	 * press fires.
	 */
	private int touchDownX = 0;
	private int touchDownY = 0;
	boolean dragging = false;
	/**
	 * Pending long-press task: replaced on each touch down, and cancelled on an early move, on
	 * lift and in onPause.
	 */
	private Timer dragTimer;
	Vibrator vibrator;
	Handler handler = new Handler();
	// saved position of dialog window
	private Position savedPosition = null;
	// currently visited position of dialog window
	private Position currentPosition = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only intents that carry a source extra are counted as widget clicks.
		String source = getIntent().getStringExtra("source");
		if (source != null)
			GoogleAnalytics.getInstance(this).getTracker(ServiceUtils.trackingId).sendEvent("Widget", source, "click", 0L);
		
		AppRater.countLaunch(this);
		LanguageHelper.applySavedLanguage(this);
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	boolean hasLightSensor = BrightnessUtils.hasLightSensor(this);
    	
    	// -1 marks an unset preference; the first open stores the default, so later opens use the
    	// same value.
    	if ((minBrightness = prefs.getInt("pref_min_brightness", -1)) == -1) {
    		minBrightness = BrightnessUtils.getDefaultBrightness();
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putInt("pref_min_brightness", minBrightness);
    		editor.commit();
    	}

    	try {
        	// The data URI's scheme-specific part must be the bare widget id, e.g. a part of 42
        	// gives widgetId 42; missing data or a non-number ends the activity before any dialog
        	// is built.
        	widgetId = Integer.valueOf(getIntent().getData().getSchemeSpecificPart());
    	} catch (Exception e) { finish(); return; }

		dialog = new Dialog(this, R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    	
		dialog.setContentView(R.layout.widget_brightness_dialog);
		rootLayout = (LinearLayout) dialog.findViewById(R.id.root);
		labelView = (TextView) dialog.findViewById(R.id.widget_brightness_dialog_label);
		autoCheckBox = (CheckBox) dialog.findViewById(R.id.widget_brightness_dialog_auto_chbox);
		valueView = (TextView) dialog.findViewById(R.id.widget_brightness_dialog_value_label);
		brightnessSeekBar = (SeekBar) dialog.findViewById(R.id.widget_brightness_dialog_seekbar);
		moveButton = (ImageView) dialog.findViewById(R.id.widget_move_btn); 
		Typeface tfReg = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface tfMed = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		Typeface tfLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		labelView.setTypeface(tfMed);
		valueView.setTypeface(tfReg);
		autoCheckBox.setTypeface(tfLight);

		
		/* BEGIN Skinning */
		View root = dialog.findViewById(R.id.root);
		root.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		boolean sameSkin = prefs.getBoolean("pref_skin_same_skin_enabled", true);
		// With pref_skin_same_skin_enabled true or unset, the app-wide skin is used; otherwise the
		// brightness skin.
		int skinType = sameSkin ? ThemeHelper.getSkinType(this) : ThemeHelper.getBrightnessSkinType(this);
		
		valueView.setTextColor(ThemeHelper.getSkinColor(this, skinType));
		ThemeHelper.styleSeekBar(this, brightnessSeekBar, skinType);
		ThemeHelper.styleCheckBox(this, autoCheckBox, skinType);
		/* END Skinning */
		
    	int b = BrightnessUtils.getBrightness(this);
		brightnessSeekBar.setMax(100);
    	// Maps brightness b from the span above minBrightness onto 0 to 100, e.g. minimum 30 and b
    	// 142 give 112/225*100 = 49.8, rounded to 50; a b below the minimum comes out negative and
    	// is clamped to 0 next.
    	int progress = Math.round(((float)b - (float)minBrightness)/(255f-(float)minBrightness)*100f); 
    	progress = progress > 0 ? progress : 0;
    	brightnessSeekBar.setProgress(progress);
    	valueView.setText(progress+" %");
    	// Without a light sensor the checkbox is hidden and unchecked; with auto mode on, the bar
    	// is disabled and the label shows the auto icon.
    	if (!hasLightSensor) {
    		autoCheckBox.setChecked(false);
    		autoCheckBox.setVisibility(View.GONE);
    	} else if (BrightnessUtils.isAutoBrightness(this)) {
    		autoCheckBox.setChecked(true);
    		brightnessSeekBar.setEnabled(false);
    		brightnessSeekBar.setClickable(false);
    		brightnessSeekBar.setFocusable(false);
    		labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_auto_brightness, 0, 0, 0);
    	}
		
		/* BEGIN Event listeners */
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
		autoCheckBox.setOnCheckedChangeListener(new AutoBrightnessCheckListener(this));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new BrightnessCancelListener(this));
		dialog.setOnDismissListener(new BrightnessDismissListener(this));
		dialog.setOnKeyListener(new BrightnessKeyListener(this));
		/* END Event listeners */
		
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		// The window starts anchored to the top, 10 % of the display height down, e.g. 128 px on a
		// 1280 px tall display; a saved position then overrides x and y.
		WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
    	wlp.gravity = Gravity.TOP;
    	wlp.y = Math.round((float)getWindowManager().getDefaultDisplay().getHeight()*0.1f);
		
		// A database failure is treated like having no saved position, so the dialog still opens
		// at the default spot.
		try {
			savedPosition = DatabaseHelper.getWidgetPosition(this, widgetId);
		} catch (SQLiteException e) {
			savedPosition = null;
		}
		// moveDialog also copies the saved values into currentPosition, so onPause finds them
		// equal and writes nothing unless the user drags.
		if (savedPosition != null)
			moveDialog(savedPosition.row, savedPosition.column);
		
		dialog.show();
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		rootLayout.setOnTouchListener(new BrightnessTouchListener(this));
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		// Cancelling here keeps the long-press task from firing after the activity leaves the
		// foreground.
		if (dragTimer != null)
			dragTimer.cancel();

		// no position saved yet, store the new one
		if (savedPosition == null && currentPosition != null) {
			// currentPosition stays null unless moveDialog ran, so a dialog that was never moved
			// or restored writes nothing; a failed write only loses the position.
			try {
				DatabaseHelper.insertWidgetPosition(this, currentPosition);
			} catch (SQLiteException e) {}
		// position changed to another than it was saved
		} else if (savedPosition != null && currentPosition != null && !currentPosition.equals(savedPosition)) {
			try {
				DatabaseHelper.updateWidgetPosition(this, currentPosition);
			} catch (SQLiteException e) {}
		}
	}
	
	/**
	 * Returns true for down, move and up, so the root layout keeps getting the gesture; other
	 * actions return false. A press held 500 ms without moving more than 15 px in either axis lets
	 * BrightnessLongPressTask run; a larger move first cancels it, so that touch never drags.
	 */
	boolean handleTouch(View v, MotionEvent event) {
		boolean handled = false;
		int action = event.getAction();
		
		if (action == MotionEvent.ACTION_DOWN) {
			WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
			touchDownX = Math.round(event.getRawX());
			touchDownY = Math.round(event.getRawY());
			// Example: a touch at (300, 400) with the window at (0, 128) gives an offset of (300,
			// 272).
			dragOffsetX = touchDownX - wlp.x;
			dragOffsetY = touchDownY - wlp.y;
			dragTimer = new Timer();
			dragTimer.schedule(new BrightnessLongPressTask(this), 500);
			handled = true;
		} else if (action == MotionEvent.ACTION_MOVE) { 
			int moveX = Math.round(event.getRawX());
			int moveY = Math.round(event.getRawY());
			
			if (dragging) {
				// Keeps the offset fixed, e.g. the finger at (320, 450) with offset (300, 272)
				// puts the window at (20, 178).
				moveDialog(moveX - dragOffsetX, moveY - dragOffsetY);
			} else if (Math.abs(moveX - touchDownX) > 15 || Math.abs(moveY - touchDownY) > 15) {
				if (dragTimer != null)
					dragTimer.cancel();
				dragTimer = null;
				dragging = false;
				moveButton.setVisibility(View.INVISIBLE);
			}
			
			handled = true;
		} else if (action == MotionEvent.ACTION_UP) {
			if (dragTimer != null)
				dragTimer.cancel();
			dragTimer = null;
			// Lifting ends any drag; the position reached stays in currentPosition for onPause.
			dragging = false;
			moveButton.setVisibility(View.INVISIBLE);
			handled = true;
		}
			
		return handled;
	}
	
	/**
	 * Sets the window x and y with top gravity and records them, x in row and y in column, in a
	 * Position created once with this widget's id as its index.
	 */
	private void moveDialog(int x, int y) {
		WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
		wlp.gravity = Gravity.TOP;
		wlp.x = x;
		wlp.y = y;
		dialog.getWindow().setAttributes(wlp);
		// set current position
		if (currentPosition == null) {
			currentPosition = new Position();
			currentPosition.index = widgetId;
		}
		
		currentPosition.row = x;
		currentPosition.column = y;
	}
	
	@Override
    protected void onStart() {
		super.onStart();
      	// Activity start and stop are reported to EasyTracker as a pair.
      	com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
    }

	@Override
    protected void onStop() {
    	super.onStop();
      	com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
    }
}
