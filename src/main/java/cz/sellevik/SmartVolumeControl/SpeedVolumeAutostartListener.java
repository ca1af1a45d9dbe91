/*
 * Persists the speed-volume autostart switch to the default shared preferences and keeps the
 * fragment's cached flag matching the switch.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class SpeedVolumeAutostartListener implements CompoundButton.OnCheckedChangeListener
{
	final ControlsFragment fragment;

	SpeedVolumeAutostartListener(ControlsFragment fragment)
	{
		this.fragment = fragment;
	}
  
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (!this.fragment.updatingToggles)
    {
      // Only a changed value is written, so identical events cause no commit. Nothing is logged to
      // analytics.
      if (this.fragment.speedVolumeAutostartEnabled != isChecked)
      {
    	  this.fragment.speedVolumeAutostartEnabled = isChecked;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit();
        editor.putBoolean("pref_speed_volume_autostart", isChecked);
        editor.commit();
      }
    }
  }
}
