/*
 * Handles the Wi-Fi profiles switch on the controls screen. It skips refresh-driven changes and
 * logs a click. A listed limiter refuses enabling and opens the limited dialog. Otherwise it
 * commits the state to the Wi-Fi service preference and pushes it to the 1x1 Wi-Fi widgets and the
 * 4x4 controller widget.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1WifiProfilesToggleProvider;

class WifiToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ControlsFragment fragment;
  private final SharedPreferences.Editor editor;

  WifiToggleListener(ControlsFragment fragment, SharedPreferences.Editor editor)
  {
    this.fragment = fragment;
    this.editor = editor;
  }
  
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (!this.fragment.updatingToggles)
    {
      com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ControlsFragment - WIFI toggle", "click", Long.valueOf(0L));
      // Only enabling is limited. Clearing the switch re-enters the listener with false, which
      // stores false and updates both widgets.
      if ((ProfileLimiter.isListed("limiter_wifi_profile")) && (isChecked))
      {
        this.fragment.wifiToggle.setChecked(false);
        MainTabsActivity.finishOnLeave = false;
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), LimitedDialogActivity.class));
        return;
      }
      if (isChecked)
      {
        this.editor.putBoolean("pref_wifi_service_enable", true);
        this.editor.commit();
      }
      else
      {
        this.editor.putBoolean("pref_wifi_service_enable", false);
        this.editor.commit();
      }
      // Both widgets are updated after the commit, so they match the stored preference.
      Widget1x1WifiProfilesToggleProvider.updateAllWithState(this.fragment.getActivity(), isChecked);
      Widget4x4BigControllerProvider.setWifiProfilesState(this.fragment.getActivity(), isChecked);
    }
  }
}
