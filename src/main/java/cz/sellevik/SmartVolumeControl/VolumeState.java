/*
 * A mutable record of a mode, time range, last update, level and active flag; -1 and false mean
 * unset.
 */
package cz.sellevik.SmartVolumeControl;

public class VolumeState {
	public int mode = -1;
	public long startTime = -1;
	public long endTime = -1;
	public long lastUpdate = -1;
	public int level = -1;
	public boolean active = false;
	
	
	public VolumeState() {
		mode = -1;
		startTime = -1;
		endTime = -1;
		lastUpdate = -1;
		level = -1;
		active = false;
	}
}
