/*
 * Opens the overview screen from the controls fragment, clearing the MainTabsActivity flag before
 * leaving.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.View;

class OverviewClickListener implements View.OnClickListener
{
	final ControlsFragment fragment;

	OverviewClickListener(ControlsFragment fragment)
	{
		this.fragment = fragment;
	}
  
  public void onClick(View view)
  {
    MainTabsActivity.finishOnLeave = false;
    this.fragment.startActivity(new Intent(this.fragment.getActivity(), OverviewActivity.class));
  }
}
