/*
 * An ImageView used as a toggle. It keeps a checked flag and shows it through the state_checked
 * image state, so a state-list drawable can render both states. It is clickable and focusable, and
 * its clicks go to a ToggleButtonClickListener built around this view.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomToggleButton extends ImageView 
{
	boolean checked = false;
	/**
	 * setChecked never calls this listener, so checked changes made from code do not notify it.
	 */
	OnToggleChangeListener listener = null;
	
	public CustomToggleButton(Context context) 
	{
		super(context);
		initialize();
	}
	
	public  CustomToggleButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}
	
	public  CustomToggleButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize();
	}
	
	private void initialize()
	{
		setClickable(true);
		setFocusable(true);
		setOnClickListener(new ToggleButtonClickListener(this));
	}
	
	// Methods similar to CheckBox/ToggleButton
	public void setChecked(boolean isChecked)
	{
		checked = isChecked;
		// With merge set to true, checked adds state_checked to the view's own drawable states;
		// the empty array leaves only the view's own states.
		if(checked)
			setImageState(new int[] {android.R.attr.state_checked}, true);
		else
			setImageState(new int[] {}, true);
	}
	
	public void setOnCheckedChangeListener(OnToggleChangeListener listener)
	{
		this.listener = listener;
	}
	
	public boolean isChecked()
	{
		return checked;
	}
}
