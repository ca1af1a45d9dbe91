/*
 * Counts down the profile switch dialog once per second and shows the seconds left on the OK
 * button. When time runs out it applies the pending profile, unless a button has already handled
 * it. It shares static state with SwitchProfileDialogActivity: dialogVisible keeps it running,
 * countdownMillis holds the time left, and countdownFinished tells it that a button was pressed.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

class SwitchProfileCountdownTask extends AsyncTask<Void, Integer, Void> {

    final SwitchProfileDialogActivity activity;

    SwitchProfileCountdownTask(SwitchProfileDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... paramss) {
        // The cast binds before the division, so only whole seconds are kept; for example, 5500 ms
        // gives 5.
        int progress = (int)SwitchProfileDialogActivity.countdownMillis / 1000;

        // With 5000 ms this publishes 5, 4, 3, 2 and 1, after which the remaining time reaches 0
        // and the loop ends; it also ends early if dialogVisible is cleared elsewhere.
        while(SwitchProfileDialogActivity.dialogVisible) {

            try {
                publishProgress(progress);

                progress--;

                Thread.sleep(1000);
                SwitchProfileDialogActivity.countdownMillis -= 1000;

                if(SwitchProfileDialogActivity.countdownMillis <= 0) {
                    SwitchProfileDialogActivity.dialogVisible = false;
                }
            } catch (InterruptedException e) {
                // An interrupted sleep leaves countdownMillis unchanged even though the shown
                // count has already dropped, so that second is waited again.
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        TextView okButtonText = SwitchProfileDialogActivity.okButtonText;
        // The post-decrement only changes the local array, so the label shows the number as it was
        // published.
        okButtonText.setText(activity.getString(R.string.ok_label) + "(" + (progress[0]--) + ")");

        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(Void result) {

        // Check if the user didn't press any button.
        if(!SwitchProfileDialogActivity.countdownFinished) {
            SwitchProfileDialogActivity.currentProfile.apply(activity.context, true);
            ((Activity) activity.context).finish();

            super.onPostExecute(result);
        }
    }
}
