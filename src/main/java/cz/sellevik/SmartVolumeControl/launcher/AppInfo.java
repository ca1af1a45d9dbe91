package cz.sellevik.SmartVolumeControl.launcher;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;

public class AppInfo implements Parcelable, Comparable {
	
	public String packageName;
	public String label;
	public int uid;
	
	public boolean hidden; 
	public boolean selected;

	@Override
	public int compareTo(Object another) {
		 return compareLabel((AppInfo)another);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match the Parcel constructor: uid, packageName, label, then selected as 1
	 * or 0. hidden is not written, so it reads back false.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(uid);
		out.writeString(packageName);
		out.writeString(label);
		if (selected) out.writeInt(1); else out.writeInt(0);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() { 
	    public AppInfo createFromParcel(Parcel in) {  
	        return new AppInfo(in);   
	    }  
	  
	    public AppInfo[] newArray(int size) {  
	        return new AppInfo[size]; 
	    } 
	}; 	
	
	AppInfo(Parcel in) { 
		uid = in.readInt();
		packageName = in.readString();
		label =  in.readString();
		if (in.readInt() == 1) selected = true; else selected = false;
	} 	
		
	public AppInfo() {
	}
	
	/**
	 * Uses the default-locale Collator, so Collections.sort via compareTo orders labels the way
	 * the user's language sorts them.
	 */
	public int compareLabel(AppInfo to) {
		Collator myCollator = Collator.getInstance();
		return myCollator.compare(label, to.label); 
	}
	
}
