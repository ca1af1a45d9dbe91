package cz.sellevik.SmartVolumeControl;

import java.util.TimerTask;

/**
 * <p/>
 * Timer task that posts the profile change sound preview to the handler.
 */
class SoundPreviewTimerTask extends TimerTask {

    final Preferences myParent;

    SoundPreviewTimerTask(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public void run() {
        // Runs on the timer thread, so playback is handed to the activity's handler instead of
        // starting here.
        myParent.handler.post(new SoundPreviewRunnable(this));
    }
}
