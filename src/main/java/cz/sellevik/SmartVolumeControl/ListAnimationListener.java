/*
 * Hides the activity's button layout with GONE once the animation ends, so it no longer takes up
 * space; start and repeat events are ignored.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.animation.Animation;
import android.widget.LinearLayout;

class ListAnimationListener implements Animation.AnimationListener
{
  final LocationManagerListActivity activity;
  ListAnimationListener(LocationManagerListActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.activity.buttonLayout.setVisibility(LinearLayout.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
