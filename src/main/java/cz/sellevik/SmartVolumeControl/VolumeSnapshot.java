/*
 * A plain holder for an enabled flag, a level and a timestamp, with no logic of its own.
 */
package cz.sellevik.SmartVolumeControl;

public class VolumeSnapshot {
    public boolean enabled;
    public int level;
    public long timestamp;
}
