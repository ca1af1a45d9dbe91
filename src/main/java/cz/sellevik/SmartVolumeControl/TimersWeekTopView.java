/*
 * Header view for the weekly timers list, held as one static instance across the process. The
 * constructor inflates the layout once and applies the font, skin colours, the current-week
 * background and the arrow image. loadInBackground runs a TimersWeekTopClockTask on a new thread.
 * getUpcomingTimer reads the timer from timerSource and returns null until that holder is set.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TimersWeekTopView extends LinearLayout {

	/**
	 * Keeps the view and the Context it was built with until clearInstance. Later getInstance
	 * calls ignore their context argument, so skin changes appear only after the instance is
	 * cleared.
	 */
	private static TimersWeekTopView instance = null;
	
	LinearLayout weekLayout;
	TextView weekValue;
	TextView lastValue;
	TextView nextValue;
	TimerHolder timerSource = null;
	Context context;

	public static TimersWeekTopView getInstance(Context context) {
		if (instance == null) {
			instance = new TimersWeekTopView(context);
		}
		return instance;
	}
	
	public static void clearInstance() {
		instance = null;
	}
	
	private TimersWeekTopView(Context context) {
		super(context);

		this.context = context;
		LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with a null root drops the layout's own root params, so explicit
		// MATCH_PARENT/WRAP_CONTENT params are supplied when adding it.
		View v = li.inflate(R.layout.timers_week_top_item_layout, null);
		this.addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		weekLayout = (LinearLayout) this.findViewById(R.id.timers_week_top_item_week_layout);
		weekValue = (TextView) this.findViewById(R.id.timers_week_top_item_week_value);
		lastValue = (TextView) this.findViewById(R.id.timers_week_top_item_last_value);
		nextValue = (TextView) this.findViewById(R.id.timers_week_top_item_next_value);

		Typeface tf = Typeface.createFromAsset(this.context.getAssets(),
				"Roboto-Regular.ttf");
		TextView weekLabel = (TextView) this
				.findViewById(R.id.timers_week_top_item_week_label);
		TextView lastLabel = (TextView) this
				.findViewById(R.id.timers_week_top_item_last_label);
		TextView nextLabel = (TextView) this
				.findViewById(R.id.timers_week_top_item_next_label);
		weekLabel.setTypeface(tf);
		lastLabel.setTypeface(tf);
		nextLabel.setTypeface(tf);
		weekValue.setTypeface(tf);
		lastValue.setTypeface(tf);
		nextValue.setTypeface(tf);

		// The skin is read once at construction. An existing instance keeps the old colours.
		int skin = ThemeHelper.getSkinType(this.context);
		int skinColor = ThemeHelper.getSkinColor(this.context, skin);

		weekValue.setBackgroundResource(ThemeHelper.getCurrentWeekBackground(skin));
		lastValue.setTextColor(skinColor);
		nextValue.setTextColor(skinColor);
		
		ImageView arrowView = (ImageView) findViewById(R.id.ic_arrow);
		ThemeHelper.setArrowImage(this.context, arrowView, skin);
	}

	public void loadInBackground() {
		TimersWeekTopClockTask task = new TimersWeekTopClockTask(this);
		// Each call starts a new thread. Nothing here cancels or waits for a thread started
		// earlier.
		new Thread(task).start();
	}

	public Timer getUpcomingTimer() {
		if (timerSource != null) {
			return timerSource.timer;
		}

		return null;
	}
}
