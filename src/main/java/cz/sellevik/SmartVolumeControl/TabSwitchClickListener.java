/*
 * Switches the time dialog between its "from" and "to" halves. Which half is active is stored in
 * useAltTime: true after a "from" switch and false after a "to" switch. Each switch restyles both
 * buttons, saves the current wheels, flips the flag and loads the other half's stored values into
 * the hour, minute and am/pm wheels.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class TabSwitchClickListener implements View.OnClickListener {
    final Preferences preferences;

    TabSwitchClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        boolean z = true;
        // A "from" click acts only while the flag is false, and a "to" click only while it is
        // true. Clicking the half that is already active does nothing.
        if (v == preferences.timerFromBtn) {
            if (!preferences.useAltTime) {
                preferences.timerFromBtn.setBackgroundResource(R.drawable.button_black_bg_pressed);
                preferences.timerToBtn.setBackgroundResource(R.drawable.button_black_bg);
                // The pressed button gets this color, and the other gets -1, which is opaque white
                // as an ARGB int.
                preferences.timerFromBtn.setTextColor(-12349960);
                preferences.timerToBtn.setTextColor(-1);
                // This runs while the flag still has its old value, before the wheels are
                // overwritten below.
                preferences.saveWheelValues();
                Preferences preferences = this.preferences;
                if (preferences.useAltTime) {
                    // The flag is false on this path, so it always becomes true here.
                    z = false;
                }
                preferences.useAltTime = z;
                // The wheels now show the stored "from" values, so further edits apply to that
                // half.
                this.preferences.hoursWheel.setCurrentItem(this.preferences.fromHours);
                this.preferences.minsWheel.setCurrentItem(this.preferences.fromMins);
                this.preferences.amPmWheel.setCurrentItem(this.preferences.fromAmPm);
            }
        } else if (v == preferences.timerToBtn && preferences.useAltTime) {
            preferences.timerToBtn.setBackgroundResource(R.drawable.button_black_bg_pressed);
            preferences.timerFromBtn.setBackgroundResource(R.drawable.button_black_bg);
            preferences.timerToBtn.setTextColor(-12349960);
            preferences.timerFromBtn.setTextColor(-1);
            preferences.saveWheelValues();
            Preferences preferences2 = this.preferences;
            if (preferences2.useAltTime) {
                // The flag is true on this path, so it always becomes false here.
                z = false;
            }
            preferences2.useAltTime = z;
            this.preferences.hoursWheel.setCurrentItem(this.preferences.toHours);
            this.preferences.minsWheel.setCurrentItem(this.preferences.toMins);
            this.preferences.amPmWheel.setCurrentItem(this.preferences.toAmPm);
        }
    }
}
