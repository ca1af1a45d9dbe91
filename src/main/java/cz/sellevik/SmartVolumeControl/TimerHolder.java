/*
 * Pairs a Timer with a tag. A new holder starts with a fresh Timer and an empty tag.
 */
package cz.sellevik.SmartVolumeControl;

public class TimerHolder {
    public Timer timer;
    public String tag;

    public TimerHolder() {
        this.tag = "";
        this.timer = new Timer();
    }
}
