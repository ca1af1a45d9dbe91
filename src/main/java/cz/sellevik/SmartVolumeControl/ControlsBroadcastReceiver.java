/*
 * Refreshes the controls fragment's toggles whenever a broadcast arrives, regardless of the
 * intent's action or extras.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ControlsBroadcastReceiver extends BroadcastReceiver
{
	final ControlsFragment fragment;

	ControlsBroadcastReceiver(ControlsFragment fragment)
	{
    super();
    this.fragment = fragment;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    this.fragment.refreshToggles();
  }
}
