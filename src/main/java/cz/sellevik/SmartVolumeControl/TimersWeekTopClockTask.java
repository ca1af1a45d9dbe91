/*
 * Looks up the next upcoming timer from the current time and stores it in the view's timerSource.
 * When the view's context is an Activity, it then posts TimersWeekTopViewUpdater to the UI thread.
 * With any other context the field is set, but no update is posted.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;

import java.util.Calendar;

class TimersWeekTopClockTask implements Runnable {
    final TimersWeekTopView view;

    TimersWeekTopClockTask(TimersWeekTopView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Calendar cd = Calendar.getInstance();
        view.timerSource = VolumeNotifier.findNextTimer(view.context, cd);
        if (view.context instanceof Activity) {
            ((Activity) view.context).runOnUiThread(new TimersWeekTopViewUpdater(this));
        }
    }
}
