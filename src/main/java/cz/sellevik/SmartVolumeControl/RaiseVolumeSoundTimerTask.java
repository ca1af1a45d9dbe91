package cz.sellevik.SmartVolumeControl;

import java.util.TimerTask;

/**
 * <p/>
 * Timer task that posts the raise volume ringtone preview to the handler.
 */
class RaiseVolumeSoundTimerTask extends TimerTask {

    final Preferences myParent;

    RaiseVolumeSoundTimerTask(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public void run() {
        // Runs on the timer thread, so the ringtone preview is posted to the activity's handler.
        myParent.handler.post(new RaiseVolumeRingtoneRunnable(this));
    }
}
