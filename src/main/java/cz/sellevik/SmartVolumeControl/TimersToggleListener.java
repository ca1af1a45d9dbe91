/*
 * Handles the timers profile switch on the controls screen. It ignores refresh-driven changes and
 * logs a click. A listed limiter blocks enabling and shows the limited dialog; otherwise it
 * commits the state to the timer service preference.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

class TimersToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ControlsFragment fragment;
  private final SharedPreferences.Editor editor;

  TimersToggleListener(ControlsFragment fragment, SharedPreferences.Editor editor)
  {
    this.fragment = fragment;
    this.editor = editor;
  }
  
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (!this.fragment.updatingToggles)
    {
      com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ControlsFragment - timers", "click", Long.valueOf(0L));
      // Clearing the switch on a blocked enable re-fires this listener with false, so the
      // preference ends up false.
      if ((ProfileLimiter.isListed("limiter_timer_profile")) && (isChecked))
      {
        this.fragment.timersToggle.setChecked(false);
        MainTabsActivity.finishOnLeave = false;
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), LimitedDialogActivity.class));
        return;
      }
      if (isChecked)
      {
        this.editor.putBoolean("pref_timer_service_enable", true);
        this.editor.commit();
        return;
      }
      this.editor.putBoolean("pref_timer_service_enable", false);
      this.editor.commit();
    }
  }
}
