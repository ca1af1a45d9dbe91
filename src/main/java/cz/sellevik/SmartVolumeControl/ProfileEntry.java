/*
 * A profile record whose fields default to -1 or empty; toString returns the name.
 */
package cz.sellevik.SmartVolumeControl;

public class ProfileEntry {
	
	public int code = -1; 
	
	public String name = ""; 
	
	public String description = ""; 
	
	public int order = -1;
	
	public ProfileEntry() {
		
	}
	
	@Override
	public String toString() {
		return name;
	}

	
	
}
