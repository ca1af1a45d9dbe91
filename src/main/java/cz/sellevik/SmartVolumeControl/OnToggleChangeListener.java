/*
 * Callback for CustomToggleButton state changes; it receives the button and its new checked state.
 */
package cz.sellevik.SmartVolumeControl;

public interface OnToggleChangeListener
{
	public abstract void onToggleChanged(CustomToggleButton button, boolean checked);
}
