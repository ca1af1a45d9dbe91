package cz.sellevik.SmartVolumeControl;

/**
 * Plain holder of a profile's id, order and label, where -1 marks an unset number.
 */
public class ProfileRecord {
	public int id = -1;
	public int order = -1;
	public String label = "";
}
