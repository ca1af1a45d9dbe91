/*
 * Starts each of a profile's chosen apps in list order, skipping packages that are not installed.
 * It runs on the calling thread and sleeps 1.5 seconds after each installed app, so a call blocks
 * that long per app.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.Intent;

import cz.sellevik.SmartVolumeControl.launcher.AppInfo;

class LaunchAppsRunnable implements Runnable {

  private final Context context;
  final Profile profile;
  
  LaunchAppsRunnable(Profile profile, Context context) {
    this.profile = profile;
    this.context = context;
  }
  
  @Override
  public void run() {
    for(AppInfo app : profile.launchApps) { 
      if (ServiceUtils.isPackageInstalled(context, app.packageName)) {
        
        MainTabsActivity.finishOnLeave = false;
        
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (launchIntent != null) 
          context.startActivity(launchIntent);//null pointer check in case package name was not found
        
        try {
          Thread.sleep(1500);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
}
