package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

/**
 * Builds state-list backgrounds in code so that widgets take one of eleven color themes, chosen by
 * colorIndex 1 to 11. Each theme only changes the pressed, focused or checked look; the resting
 * drawable is the same for every index.
 */
public class ThemeHelper {
	
	public static void styleSpinner(Context context, Spinner target, int colorIndex) {
		int resourceId = 0;
		
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.spinner_bg_pressed_green_1;
				break;
			case 2: 
				resourceId = R.drawable.spinner_bg_pressed_green_2;
				break;
			case 3: 
				resourceId = R.drawable.spinner_bg_pressed_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.spinner_bg_pressed_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.spinner_bg_pressed_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.spinner_bg_pressed_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.spinner_bg_pressed_red_1;
				break;
			case 8: 
				resourceId = R.drawable.spinner_bg_pressed_red_2;
				break;
			case 9: 
				resourceId = R.drawable.spinner_bg_pressed_white;
				break;
			case 10: 
				resourceId = R.drawable.spinner_bg_pressed_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.spinner_bg_pressed_yellow_2;
				break;
		}
		// Any colorIndex outside 1 to 11 leaves the spinner untouched. The same rule holds in the
		// other methods except styleSeekBar and styleEditText, which have a default theme.
		if(resourceId == 0) {
			return;
		}
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.spinner_bg);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable);
		// Focus shows the pressed look as well, so a spinner reached by keyboard or trackpad is
		// highlighted the same way as a touched one.
		stateDrawable.addState(new int[]{ android.R.attr.state_focused }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ }, bgDrawable);
		
		int paddingTop = target.getPaddingTop();
		int paddingBottom = target.getPaddingBottom();
		int paddingLeft = target.getPaddingLeft();
		int paddingRight = target.getPaddingRight();
		// Setting a background can replace the view's padding with the drawable's own padding. The
		// values read just above are put back right after.
		target.setBackgroundDrawable(stateDrawable);
		target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	public static void styleToggleButton(Context context, ToggleButton target, int colorIndex) {
		int resourceId = 0;
		
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.toggle_bg_on_green_1;
				break;
			case 2: 
				resourceId = R.drawable.toggle_bg_on_green_2;
				break;
			case 3: 
				resourceId = R.drawable.toggle_bg_on_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.toggle_bg_on_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.toggle_bg_on_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.toggle_bg_on_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.toggle_bg_on_red_1;
				break;
			case 8: 
				resourceId = R.drawable.toggle_bg_on_red_2;
				break;
			case 9: 
				resourceId = R.drawable.toggle_bg_on_white;
				break;
			case 10: 
				resourceId = R.drawable.toggle_bg_on_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.toggle_bg_on_yellow_2;
				break;
		}
		if(resourceId == 0) {
			return;
		}
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.toggle_bg_off);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable);
		// The checked state reuses the pressed drawable, so an "on" toggle looks the same as one
		// being pressed.
		stateDrawable.addState(new int[]{ android.R.attr.state_checked }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ }, bgDrawable);
		
		int paddingTop = target.getPaddingTop();
		int paddingBottom = target.getPaddingBottom();
		int paddingLeft = target.getPaddingLeft();
		int paddingRight = target.getPaddingRight();
		target.setBackgroundDrawable(stateDrawable);
		target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	private static void styleLockToggle(Context context, ToggleButton target, int colorIndex) {
		int resourceId = 0;
		
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.lock_toggle_on_green_1;
				break;
			case 2: 
				resourceId = R.drawable.lock_toggle_on_green_2;
				break;
			case 3: 
				resourceId = R.drawable.lock_toggle_on_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.lock_toggle_on_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.lock_toggle_on_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.lock_toggle_on_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.lock_toggle_on_red_1;
				break;
			case 8: 
				resourceId = R.drawable.lock_toggle_on_red_2;
				break;
			case 9: 
				resourceId = R.drawable.lock_toggle_on_white;
				break;
			case 10: 
				resourceId = R.drawable.lock_toggle_on_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.lock_toggle_on_yellow_2;
				break;
		}
		if(resourceId == 0) {
			return;
		}
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.lock_toggle_off);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_checked }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ }, bgDrawable);

		// target may be null here, and then nothing is applied. Unlike the public methods, the
		// padding is not saved and restored, so the drawable's own padding may take over.
		if(target != null) {
			target.setBackgroundDrawable(stateDrawable);
		}
	}
	
	/**
	 * resourceId holds the checked pressed image and resourcePressedId the unchecked pressed
	 * image. Both are set in every case, so checking resourceId alone is enough to skip an unknown
	 * index.
	 */
	public static void styleCheckBox(Context context, CheckBox target, int colorIndex) {
		int resourceId = 0;
		int resourcePressedId = 0;
		
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.checkbox_checked_pressed_green_1;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_green_1;
				break;
			case 2: 
				resourceId = R.drawable.checkbox_checked_pressed_green_2;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_green_2;
				break;
			case 3: 
				resourceId = R.drawable.checkbox_checked_pressed_gray_1;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.checkbox_checked_pressed_gray_2;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.checkbox_checked_pressed_orange_1;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.checkbox_checked_pressed_orange_2;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.checkbox_checked_pressed_red_1;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_red_1;
				break;
			case 8: 
				resourceId = R.drawable.checkbox_checked_pressed_red_2;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_red_2;
				break;
			case 9: 
				resourceId = R.drawable.checkbox_checked_pressed_white;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_white;
				break;
			case 10: 
				resourceId = R.drawable.checkbox_checked_pressed_yellow_1;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.checkbox_checked_pressed_yellow_2;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_yellow_2;
				break;
		}
		// colorIndex outside 1 to 11 leaves the checkbox as it is rather than falling back to a
		// default theme.
		if(resourceId == 0) {
			return;
		}
		
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.checkbox_checked);
		Drawable bgDrawable2 = context.getResources().getDrawable(R.drawable.checkbox_unchecked);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		Drawable bgPressedDrawable2 = context.getResources().getDrawable(resourcePressedId);
		StateListDrawable stateDrawable = new StateListDrawable();
		// A StateListDrawable uses the first entry whose states all match, so the checked+pressed
		// and checked+focused entries must come before the plain pressed and focused ones.
		// Otherwise a checked box would show the unchecked pressed image while held.
		stateDrawable.addState(new int[]{ android.R.attr.state_checked, android.R.attr.state_pressed }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_checked, android.R.attr.state_focused }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable2);
		stateDrawable.addState(new int[]{ android.R.attr.state_focused }, bgPressedDrawable2);
		stateDrawable.addState(new int[]{ android.R.attr.state_checked }, bgDrawable);
		// The empty state set matches anything and must stay last. Any entry added after it could
		// never be chosen.
		stateDrawable.addState(new int[]{ }, bgDrawable2);
		
		int paddingTop = target.getPaddingTop();
		int paddingBottom = target.getPaddingBottom();
		int paddingLeft = target.getPaddingLeft();
		int paddingRight = target.getPaddingRight();
		// The themed image replaces the check mark via setButtonDrawable, not the background. The
		// padding is still restored afterwards to keep the text offset as laid out.
		target.setButtonDrawable(stateDrawable);
		target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	public static void styleSeekBar(Context context, SeekBar target, int colorIndex) {
		int progressResourceId = 0;
		int thumbResourceId = 0;
		
		switch(colorIndex) {
			case 1: 
				progressResourceId = R.drawable.seekbar_progress_green_1_selector;
				thumbResourceId = R.drawable.seekbar_thumb_green_1_selector;
				break;
			case 2: 
				progressResourceId = R.drawable.seekbar_progress_green_2_selector;
				thumbResourceId = R.drawable.seekbar_thumb_green_2_selector;
				break;
			case 3: 
				progressResourceId = R.drawable.seekbar_progress_gray_1_selector;
				thumbResourceId = R.drawable.seekbar_thumb_gray_1_selector;
				break;
			case 4: 
				progressResourceId = R.drawable.seekbar_progress_gray_2_selector;
				thumbResourceId = R.drawable.seekbar_thumb_gray_2_selector;
				break;
			case 5: 
				progressResourceId = R.drawable.seekbar_progress_orange_1_selector;
				thumbResourceId = R.drawable.seekbar_thumb_orange_1_selector;
				break;
			case 6: 
				progressResourceId = R.drawable.seekbar_progress_orange_2_selector;
				thumbResourceId = R.drawable.seekbar_thumb_orange_2_selector;
				break;
			case 7: 
				progressResourceId = R.drawable.seekbar_progress_red_1_selector;
				thumbResourceId = R.drawable.seekbar_thumb_red_1_selector;
				break;
			case 8: 
				progressResourceId = R.drawable.seekbar_progress_red_2_selector;
				thumbResourceId = R.drawable.seekbar_thumb_red_2_selector;
				break;
			case 9: 
				progressResourceId = R.drawable.seekbar_progress_white_selector;
				thumbResourceId = R.drawable.seekbar_thumb_white_selector;
				break;
			case 10: 
				progressResourceId = R.drawable.seekbar_progress_yellow_1_selector;
				thumbResourceId = R.drawable.seekbar_thumb_yellow_1_selector;
				break;
			case 11: 
				progressResourceId = R.drawable.seekbar_progress_yellow_2_selector;
				thumbResourceId = R.drawable.seekbar_thumb_yellow_2_selector;
				break;
			// Unlike most methods here, an unknown colorIndex still restyles the bar, using the
			// plain selectors.
			default: 
				progressResourceId = R.drawable.seekbar_progress_selector;
				thumbResourceId = R.drawable.seekbar_thumb_selector;
				break;
		}
		
		context.getResources().getDrawable(progressResourceId);
		Drawable progressDrawable = context.getResources().getDrawable(progressResourceId);
		Drawable thumbDrawable = context.getResources().getDrawable(thumbResourceId);
		// The thumb gets its intrinsic size as bounds. For example, a 30x30 image gets the rect
		// (0, 0, 30, 30). This gives it a drawable area before the bar next lays it out.
		thumbDrawable.setBounds(new Rect(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight()));
		
		int paddingTop = target.getPaddingTop();
		int paddingBottom = target.getPaddingBottom();
		int paddingLeft = target.getPaddingLeft();
		int paddingRight = target.getPaddingRight();
		// the new progress drawable takes over the bounds of the old one
		Rect progressBounds = target.getProgressDrawable().getBounds();
		target.setProgressDrawable(progressDrawable);
		// The saved bounds are applied to the drawable the bar now holds, so the track keeps its
		// size and position without waiting for a new layout.
		target.getProgressDrawable().setBounds(progressBounds);
		target.setThumb(thumbDrawable);
		target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		// On API 9 and later the offset comes from the new_thumb_offset dimension; on older
		// versions it is forced to 0.
		if(Build.VERSION.SDK_INT >= 9) {
			target.setThumbOffset(context.getResources().getDimensionPixelOffset(R.dimen.new_thumb_offset));
		}
		else {
			target.setThumbOffset(0);
		}
	}
	
	private static void styleVibrationToggle(Context context, ToggleButton target, int colorIndex) {
		int resourceId = 0;
		
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.vibration_toggle_on_green_1;
				break;
			case 2: 
				resourceId = R.drawable.vibration_toggle_on_green_2;
				break;
			case 3: 
				resourceId = R.drawable.vibration_toggle_on_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.vibration_toggle_on_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.vibration_toggle_on_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.vibration_toggle_on_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.vibration_toggle_on_red_1;
				break;
			case 8: 
				resourceId = R.drawable.vibration_toggle_on_red_2;
				break;
			case 9: 
				resourceId = R.drawable.vibration_toggle_on_white;
				break;
			case 10: 
				resourceId = R.drawable.vibration_toggle_on_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.vibration_toggle_on_yellow_2;
				break;
		}
		if(resourceId == 0) {
			return;
		}
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.vibration_toggle_off);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_checked }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ }, bgDrawable);
		
		// The padding is not restored here, and target must not be null.
		target.setBackgroundDrawable(stateDrawable);
	}
	
	public static void styleEditText(Context context, EditText target, int colorIndex) {
		int resourceId = 0;
		
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.edittext_bg_pressed_green_1;
				break;
			case 2: 
				resourceId = R.drawable.edittext_bg_pressed_green_2;
				break;
			case 3: 
				resourceId = R.drawable.edittext_bg_pressed_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.edittext_bg_pressed_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.edittext_bg_pressed_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.edittext_bg_pressed_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.edittext_bg_pressed_red_1;
				break;
			case 8: 
				resourceId = R.drawable.edittext_bg_pressed_red_2;
				break;
			case 9: 
				resourceId = R.drawable.edittext_bg_pressed_white;
				break;
			case 10: 
				resourceId = R.drawable.edittext_bg_pressed_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.edittext_bg_pressed_yellow_2;
				break;
			// An unknown colorIndex falls back to the plain pressed drawable, so the field is
			// always restyled.
			default: 
				resourceId = R.drawable.edittext_bg_pressed;
				break;
		}
		
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.edittext_bg);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		StateListDrawable stateDrawable = new StateListDrawable();
		
		// The highlight needs the field to be enabled and its window to have focus. A disabled
		// field, or one in a background window, always shows the resting drawable.
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled, android.R.attr.state_window_focused }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_focused, android.R.attr.state_enabled, android.R.attr.state_window_focused }, bgPressedDrawable);
		stateDrawable.addState(new int[]{}, bgDrawable);
		
		int paddingTop = target.getPaddingTop();
		int paddingBottom = target.getPaddingBottom();
		int paddingLeft = target.getPaddingLeft();
		int paddingRight = target.getPaddingRight();
		target.setBackgroundDrawable(stateDrawable);
		target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	/**
	 * Works on any View, such as a list row. The padding is kept the same way as for the typed
	 * widgets.
	 */
	public static void styleItemView(Context context, View view, int colorIndex, boolean isDBMode) {
		int resourceId = 0;
		
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.item_bg_pressed_green_1;
				break;
			case 2: 
				resourceId = R.drawable.item_bg_pressed_green_2;
				break;
			case 3: 
				resourceId = R.drawable.item_bg_pressed_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.item_bg_pressed_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.item_bg_pressed_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.item_bg_pressed_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.item_bg_pressed_red_1;
				break;
			case 8: 
				resourceId = R.drawable.item_bg_pressed_red_2;
				break;
			case 9: 
				resourceId = R.drawable.item_bg_pressed_white;
				break;
			case 10: 
				resourceId = R.drawable.item_bg_pressed_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.item_bg_pressed_yellow_2;
				break;
		}
		if(resourceId == 0) {
			return;
		}
		
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.item_bg);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_focused }, bgPressedDrawable);
		// In DB mode the resting state has no drawable, so the item is transparent unless pressed
		// or focused.
		stateDrawable.addState(new int[]{ }, isDBMode ? null : bgDrawable);
		
		int paddingTop = view.getPaddingTop();
		int paddingBottom = view.getPaddingBottom();
		int paddingLeft = view.getPaddingLeft();
		int paddingRight = view.getPaddingRight();
		view.setBackgroundDrawable(stateDrawable);
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
}
