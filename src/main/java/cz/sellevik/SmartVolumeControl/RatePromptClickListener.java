/*
 * Closes the rating prompt and postpones it: the first-launch date is reset to now, and the launch
 * and profile-change counters go back to 0.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.view.View;

class RatePromptClickListener implements View.OnClickListener {
        private final SharedPreferences.Editor editor;

        RatePromptClickListener(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public void onClick(View v) {
            // dismiss dialog
            AppRater.dialog.dismiss();
            
            // postpone prompt by a week and reset counters
            Long startDate = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", startDate);
            // 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, one week, which stays exact in int
            // arithmetic before widening to long.
            editor.putLong("time_until_prompt", 1000 * 60 * 60 * 24 * 7);
    		editor.putLong("launch_count", 0);
            editor.putInt("profile_changes_until_prompt", 0).commit();
        	editor.commit();
        }
    }
