/*
 * Forwards every broadcast it receives to the fragment's updateHeader, ignoring the intent's
 * action and extras.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationRefreshReceiver extends BroadcastReceiver
{
  final LocationOverviewListFragment fragment;

  LocationRefreshReceiver(LocationOverviewListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.fragment.updateHeader();
  }
}
