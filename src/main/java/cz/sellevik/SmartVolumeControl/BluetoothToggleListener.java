/*
 * Reacts to the Bluetooth profiles switch on the controls screen. Changes made while the fragment
 * refreshes its toggles are ignored. For a user change, it logs an analytics event and then does
 * one of two things: if the limiter lists the Bluetooth profile, it refuses to turn the switch on
 * and opens the limited dialog; otherwise it stores the on/off state in shared preferences and
 * pushes that state to the 1x1 Bluetooth widgets.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1BtProfilesToggleProvider;

class BluetoothToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final ControlsFragment fragment;
	private final SharedPreferences.Editor editor;

	BluetoothToggleListener(ControlsFragment fragment, SharedPreferences.Editor editor)
	{
		this.fragment = fragment;
		this.editor = editor;
	}
  
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // The fragment sets updatingToggles while it sets switches itself, so those programmatic
    // changes are not treated as clicks.
    if (!this.fragment.updatingToggles)
    {
      com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ControlsFragment - BT toggle", "click", Long.valueOf(0L));
      if ((ProfileLimiter.isListed("limiter_bt_profile")) && (isChecked))
      {
        // The switch is turned back off. This fires the listener again with isChecked false, which
        // logs a second event and stores false.
        this.fragment.bluetoothToggle.setChecked(false);
        // MainTabsActivity reads this static flag. Every listener here clears it before starting
        // another activity.
        MainTabsActivity.finishOnLeave = false;
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), LimitedDialogActivity.class));
        return;
      }
      if (isChecked)
      {
        this.editor.putBoolean("pref_bt_service_enable", true);
        this.editor.commit();
      }
      else
      {
        this.editor.putBoolean("pref_bt_service_enable", false);
        this.editor.commit();
      }
      Widget1x1BtProfilesToggleProvider.updateAllWithState(this.fragment.getActivity(), isChecked);
    }
  }
}
