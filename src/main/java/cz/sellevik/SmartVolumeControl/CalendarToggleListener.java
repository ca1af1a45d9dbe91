/*
 * Handles the calendar switch on the controls screen the same way as the other profile switches.
 * It skips changes made while the fragment updates its toggles and logs an analytics click. A
 * listed limiter blocks switching on and opens the limited dialog; otherwise the state is
 * committed to the calendar service preference.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

class CalendarToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ControlsFragment fragment;
  private final SharedPreferences.Editor editor;

  CalendarToggleListener(ControlsFragment fragment, SharedPreferences.Editor editor)
  {
    this.fragment = fragment;
    this.editor = editor;
  }
  
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (!this.fragment.updatingToggles)
    {
      com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ControlsFragment - calenders", "click", Long.valueOf(0L));
      // The limit only blocks enabling. Turning the switch off always passes through to the
      // preference write.
      if ((ProfileLimiter.isListed("limiter_calendar_profile")) && (isChecked))
      {
        this.fragment.calendarToggle.setChecked(false);
        MainTabsActivity.finishOnLeave = false;
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), LimitedDialogActivity.class));
        return;
      }
      if (isChecked)
      {
        this.editor.putBoolean("pref_calender_service_enable", true);
        this.editor.commit();
        return;
      }
      this.editor.putBoolean("pref_calender_service_enable", false);
      this.editor.commit();
    }
  }
}
