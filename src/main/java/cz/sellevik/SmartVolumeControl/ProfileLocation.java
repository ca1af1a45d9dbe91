package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * @class Trida reprezentuje umisteni profilu
 */
public class ProfileLocation implements Parcelable{
	/**
	 * id umisteni
	 */
	public int locationId = -1;
	
	/**
	 * nazev umisteni
	 */
	public String name = "";
	
	/**
	 * latitude umisteni
	 */
	public double latitude = -1;
	
	/**
	 * longitude umisteni
	 */
	public double longitude = -1;
	
	/**
	 * radius pro umisteni
	 */
	public int radius = 0;

	/**
	 * je umisteni povoleno
	 */
	public boolean enabled = true;
	
	/**
	 * creator parcelable objektu
	 */
	public static final Creator CREATOR = new Creator(){

		@Override
		public ProfileLocation createFromParcel(Parcel source) {
			return new ProfileLocation(source);
		}

		@Override
		public ProfileLocation[] newArray(int size) {
			return new ProfileLocation[size];
		}
		
	};
	
	/**
	 * 
	 * @param in
	 */
	private ProfileLocation(Parcel in){
		// The read order must mirror writeToParcel exactly: int, String, double, double, int,
		// value.
		locationId = in.readInt();
		name = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		radius = in.readInt();
		// enabled is written with writeValue as a boxed Boolean, so it is read back with readValue
		// and cast.
		enabled = (Boolean)in.readValue(null);
	}
	
	/**
	 * konstruktor
	 */
	public ProfileLocation(){
		
	}
	
	/**
	 * konstruktor
	 * @param pl objekt "ProfileLocation", ktery ma byt duplikovan
	 */
	public ProfileLocation(ProfileLocation pl){
		this.locationId = pl.locationId;
		this.name = pl.name;
		this.latitude = pl.latitude;
		this.longitude = pl.longitude;
		this.radius = pl.radius;
		this.enabled = pl.enabled;
	}
	
	/**
	 * prekrytej metodu toString()
	 */
	@Override
	public String toString(){
		return name;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(locationId);
		dest.writeString(name);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(radius);
		dest.writeValue(enabled);
	} 	
	
	/**
	 * @param pl umisteni, se kterym se porovnava
	 * @return true, pokud jsou obe umisteni povolena a jejich kruhy se prekryvaji (nebo maji oba radius -2)
	 */
	public boolean overlapsWith(ProfileLocation pl){
		boolean value = true;
		if (enabled && pl.enabled){
			// The empty-provider Locations only serve to compute the distance in metres.
			Location t = new Location("");
			t.setLatitude(latitude);
			t.setLongitude(longitude);
			Location o = new Location("");
			o.setLatitude(pl.latitude);
			o.setLongitude(pl.longitude);		
			// Both radius -2 means an overlap at any distance. Otherwise touching counts: 150 m
			// apart with radii 100 and 60 gives 150 <= 160, so true. A disabled location on either
			// side always gives false.
			if (radius == -2 && pl.radius == -2 || t.distanceTo(o) <= radius + pl.radius){
				value = true;
			}
			else {
				value = false;
			}
		}
		else {
			value = false;
		}
		return value;
	}
	
	/**
	 * overi kolizi umisteni s umistenimi vsech profilu a pripadne zobrazi varovnou zpravu
	 * @param context application context
	 * @param currProf profil, ve kterem je umisteni editovano
	 * @param pl kontrolovane umisteni
	 * @param editorMode pokud je true, je preskoceno umisteni pl v profilu currProf
	 * @return true, pokud byla vypsana varovna zprava, false, pokud ne
	 */
	public static boolean warnIfOverlapping(Context context, Profile currProf, ProfileLocation pl, boolean editorMode){
		try {
			
			// zobraz varovnou zpravu (toast) o kolizi
			ArrayList<Profile> allProfs = DatabaseHelper.getProfiles(context); 
			String conflictingProfileName = null;
			
			if (editorMode){
				// In editor mode only the edited location of currProf is skipped. Otherwise
				// nothing is skipped.
				conflictingProfileName = findOverlappingProfile(pl, allProfs, currProf.profileId, pl.locationId); 
			} else {
				conflictingProfileName = findOverlappingProfile(pl, allProfs, -1, -1);
			}
			
			// Only the first conflicting profile is named.
			if (conflictingProfileName != null){
				StringBuilder msg = new StringBuilder();
				msg.append(context.getString(R.string.pref_profiles_locations_overlapped_toggle_global_msg));
				msg.append(" ").append(conflictingProfileName);
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				return true;
			}
		}
		catch (SQLiteException sqex){
		}
		
		return false;
	}

	/**
	 * najde profil, jehoz umisteni koliduje s umistenim pl
	 * @param pl kontrolovane umisteni
	 * @param allProfs seznam profilu
	 * @param skipProfileId id profilu k preskoceni (-1 = zadny)
	 * @param skipProfileLocId id umisteni k preskoceni v profilu skipProfileId (-1 = preskoc cely profil)
	 * @return nazev kolidujiciho profilu nebo null
	 */
	public static String findOverlappingProfile(ProfileLocation pl, ArrayList<Profile> allProfs, int skipProfileId, int skipProfileLocId){
		for (Profile prof : allProfs){		
			// A profile id with skipProfileLocId -1 skips that whole profile.
			if (skipProfileLocId == -1 && skipProfileId != -1 && skipProfileId == prof.profileId){
				continue;
			}
			
			for (ProfileLocation plc : prof.locations){
				if (skipProfileId != -1 && skipProfileId == prof.profileId && skipProfileLocId != -1 && skipProfileLocId == plc.locationId){
					continue; // preskoc toto umisteni
				}
				else {
					if (pl.overlapsWith(plc)){
						return prof.name; // nastav nazev
					}
				}
			}
		}
		
		return null; // zadna kolize 
	}
	
	/**
	 * @param pl kontrolovane umisteni
	 * @param locs seznam umisteni
	 * @return true, pokud se pl prekryva s jinym umistenim ze seznamu
	 */
	public static boolean overlapsAny(ProfileLocation pl, ArrayList<ProfileLocation> locs){
		for (ProfileLocation l : locs){
			// Compares by reference, so only pl itself is skipped. An equal copy in the list still
			// counts as an overlap.
			if (pl != l && pl.overlapsWith(l)){
				return true;
			}
		}	
		return false;		
	}
	
	/**
	 * porovna umisteni s umistenimi vsech profilu (krome umisteni se stejnym id) a pri kolizi zobrazi varovani
	 * @param context application context
	 * @param pl umisteni, ktere bude srovnano
	 * @return true, pokud byla nalezena kolize a zobrazena varovna zprava, jinak false
	 */
	public static boolean showOverlapWarning(Context context, ProfileLocation pl){
		try {
			ArrayList<Profile> allProfs = DatabaseHelper.getProfiles(context);

			for (Profile prof : allProfs){
				for (ProfileLocation inProf : prof.locations){
					// dva totozne objekty ?
					if (pl.locationId != inProf.locationId){
						if (pl.overlapsWith(inProf)){
							StringBuilder msg = new StringBuilder();
							msg.append(context.getString(R.string.pref_profiles_locations_overlapped_toggle_global_msg));
							msg.append(" ").append(prof.name);
							Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							return true;
						}
					}
				}
			}
		}
		catch (SQLiteException sqex){
		}
		return false;
	}
}
