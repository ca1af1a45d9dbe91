package cz.sellevik.SmartVolumeControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItem;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

import java.util.ArrayList;

/**
 * Static helpers over the nfc, wifi and bt tables and their profile_nfc, profile_wifi and
 * profile_bt link tables. Every method that writes here clears cachedItems and cacheExtra.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;
	private static ArrayList cachedItems = null;
	private static ArrayList cacheExtra = null;
	private Context appContext;

	/**
	 * A null where clause removes every row of indicator_widget_conf.
	 */
	public static void clearIndicatorWidgets(Context context) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				db.delete("indicator_widget_conf", null, null);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			// These run in a finally block, so the caches are dropped even when the write throws
			// or rolls back.
			cachedItems = null;
			cacheExtra = null;
		}
	}


	/**
	 * Changes only the single link row for this profile and item. It does nothing if the item is
	 * not linked to the profile.
	 */
	public static void setNfcEnabledForProfile(Context context, NFCItem nfcItem, int profileId) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("is_enabled", nfcItem.e);
			try {
				db.update("profile_nfc", values, "profile_id=? AND nfc_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(nfcItem.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * True when at least one nfc row has exactly this key. Query errors are not caught here and
	 * reach the caller.
	 */
	public static boolean nfcKeyExists(Context context, String key) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT key FROM nfc where key=? ", new String[]{key});
			if (cursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Reads the whole library, sorted by name. Any error is swallowed, so the caller gets the rows
	 * read so far, or an empty list, and never an exception.
	 */
	public static ArrayList<NFCItem> getAllNfcItems(Context context) {
		ArrayList<NFCItem> nfcItems = new ArrayList<NFCItem>();
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			Cursor cu = db.rawQuery("SELECT * FROM nfc ORDER BY name", null);
			// getColumnIndex returns -1 for a missing column. The getter then throws, which ends
			// up in the catch below.
			int colId = cu.getColumnIndex("_id");
			int colName = cu.getColumnIndex("name");
			int colTech = cu.getColumnIndex("tech");
			int colKey = cu.getColumnIndex("key");
			while (cu.moveToNext()) {
				NFCItem item = new NFCItem();
				item.a = cu.getInt(colId);
				item.b = cu.getString(colName);
				item.d = cu.getString(colTech);
				item.c = cu.getString(colKey);
				item.e = true; // always enabled in global list
				nfcItems.add(item);
			}
			cu.close();
		} catch (Throwable tr) {
		}
		return nfcItems;
	}
	public static int insertNfcItem(Context context, NFCItem nfcItem) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			// A null _id lets SQLite choose the row id, which insertOrThrow returns. It throws on
			// a failed insert, where insert() would return -1. The cast to int assumes ids stay
			// below 2^31.
			values.putNull("_id");
			values.put("name", nfcItem.b);
			values.put("tech", nfcItem.d);
			values.put("key", nfcItem.c);
			return (int) db.insertOrThrow("nfc", null, values);
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void addNfcItemToProfile(Context context, NFCItem nfcItem, int profileId) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				int nfcId = nfcItem.a;
				// -1 marks an item with no library row yet. The insert and the profile link share
				// one transaction, so if either insertOrThrow fails, both are rolled back.
				if (nfcId == -1) { // not yet in the library
					ContentValues values = new ContentValues();
					values.putNull("_id");
					values.put("name", nfcItem.b);
					values.put("tech", nfcItem.d);
					values.put("key", nfcItem.c);
					nfcId = (int) db.insertOrThrow("nfc", null, values);
					// The new row id is written back into the caller's item before the link insert
					// and before the commit.
					nfcItem.a = nfcId;
				}
				// insert into profile
				ContentValues values = new ContentValues();
				values.put("profile_id", profileId);
				values.put("nfc_id", nfcId);
				// is_enabled is stored as 1 or 0.
				values.put("is_enabled", nfcItem.e ? 1 : 0);
				db.insertOrThrow("profile_nfc", null, values);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void deleteNfcItems(Context context, ArrayList<Integer> nfcIdList) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				for (int nfcId : nfcIdList) {
					// The link rows are removed before the library row, inside the same
					// transaction. A failure part way through then leaves every id in the list
					// untouched, not just the later ones. An empty list commits an empty
					// transaction. A duplicate id only matches zero rows on its second pass.
					db.delete("profile_nfc", "nfc_id=?", new String[]{String.valueOf(nfcId)});
					db.delete("nfc", "_id=?", new String[]{String.valueOf(nfcId)});
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Matches by id only. An id with no row updates nothing and raises no error.
	 */
	public static void updateNfcItem(Context context, NFCItem item) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", item.b);
			values.put("tech", item.d);
			values.put("key", item.c);
			db.update("nfc", values, "_id=?", new String[]{String.valueOf(item.a)});
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Sets is_enabled on every profile link of this item, not just one profile's link.
	 */
	public static void setNfcItemEnabled(Context context, NFCItem item) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("is_enabled", item.e ? 1 : 0);
			try {
				db.update("profile_nfc", values, "nfc_id=?",
						new String[]{String.valueOf(item.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Removes only the link for this profile. The library row and other profiles' links stay.
	 */
	public static void removeNfcItemFromProfile(Context context, NFCItem item, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				db.delete("profile_nfc", "profile_id=? AND nfc_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(item.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Same order as deleteNfcItems: links first, then the library row, in one transaction.
	 */
	public static void deleteNfcItem(Context context, NFCItem item) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				db.delete("profile_nfc", "nfc_id=?", new String[]{String.valueOf(item.a)});
				db.delete("nfc", "_id=?", new String[]{String.valueOf(item.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void setWifiEnabledForProfile(Context context, WiFiItem wifiItem, int profileId) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("is_enabled", wifiItem.e);
			try {
				db.update("profile_wifi", values, "profile_id=? AND wifi_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(wifiItem.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Both ssid and bssid must match exactly for a row to count.
	 */
	public static boolean wifiExists(Context context, String ssid, String bssid) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT ssid,bssid FROM wifi where ssid=? AND bssid=?",
					new String[]{ssid, bssid});
			if (cursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Sorted by ssid. Errors are swallowed in the same way as in getAllNfcItems.
	 */
	public static ArrayList<WiFiItem> getAllWifiItems(Context context) {
		ArrayList<WiFiItem> wiFiItems = new ArrayList<WiFiItem>();
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			Cursor cu = db.rawQuery("SELECT * FROM wifi ORDER BY ssid", null);
			int colId = cu.getColumnIndex("_id");
			int colSSID = cu.getColumnIndex("ssid");
			int colBSSID = cu.getColumnIndex("bssid");
			while (cu.moveToNext()) {
				WiFiItem item = new WiFiItem();
				item.a = cu.getInt(colId);
				item.b = cu.getString(colSSID);
				item.c = cu.getString(colBSSID);
				item.e = true; // always enabled in global list
				wiFiItems.add(item);
			}
			cu.close();
		} catch (Throwable tr) {
		}
		return wiFiItems;
	}

	public static int insertWifiItem(Context context, WiFiItem item) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.putNull("_id");
			values.put("ssid", item.b);
			values.put("bssid", item.c);
			return (int) db.insertOrThrow("wifi", null, values);
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Same flow as addNfcItemToProfile: when the id is -1, the wifi row is inserted first, and
	 * both inserts commit or roll back together.
	 */
	public static void addWifiItemToProfile(Context context, WiFiItem wifiItem, int profileId) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				int wifiId = wifiItem.a;
				if (wifiId == -1) { // not yet in the library
					ContentValues values = new ContentValues();
					values.putNull("_id");
					values.put("ssid", wifiItem.b);
					values.put("bssid", wifiItem.c);
					wifiId = (int) db.insertOrThrow("wifi", null, values);
					wifiItem.a = wifiId;
				}
				// insert into profile
				ContentValues values = new ContentValues();
				values.put("profile_id", profileId);
				values.put("wifi_id", wifiId);
				values.put("is_enabled", wifiItem.e ? 1 : 0);
				db.insertOrThrow("profile_wifi", null, values);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Links are deleted before each wifi row, all in one transaction.
	 */
	public static void deleteWifiItems(Context context, ArrayList<Integer> wifiIdList) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				for (int wifiId : wifiIdList) {
					db.delete("profile_wifi", "wifi_id=?", new String[]{String.valueOf(wifiId)});
					db.delete("wifi", "_id=?", new String[]{String.valueOf(wifiId)});
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void updateWifiItem(Context context, WiFiItem item) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("ssid", item.b);
			values.put("bssid", item.c);
			db.update("wifi", values, "_id=?", new String[]{String.valueOf(item.a)});
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Applies to this item's links in every profile.
	 */
	public static void setWifiItemEnabled(Context context, WiFiItem item) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("is_enabled", item.e ? 1 : 0);
			try {
				db.update("profile_wifi", values, "wifi_id=?",
						new String[]{String.valueOf(item.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void removeWifiItemFromProfile(Context context, WiFiItem item, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				db.delete("profile_wifi", "profile_id=? AND wifi_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(item.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void deleteWifiItem(Context context, WiFiItem item) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				db.delete("profile_wifi", "wifi_id=?", new String[]{String.valueOf(item.a)});
				db.delete("wifi", "_id=?", new String[]{String.valueOf(item.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Looks up the id by the ssid and bssid pair. If several rows match, the last one read wins.
	 * Returns -1 when nothing matches or the query fails.
	 */
	public static int getWifiItemId(Context context, WiFiItem item) {
		int wifiId = -1;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

			Cursor cu = db.rawQuery("SELECT _id FROM wifi where ssid=? AND bssid=?",
					new String[]{item.b, item.c});
			int colId = cu.getColumnIndex("_id");
			while (cu.moveToNext()) {
				wifiId = cu.getInt(colId);
			}
			cu.close();
		} catch (Throwable tr) {
		}
		return wifiId;
	}

	public static void setBtEnabledForProfile(Context context, BTItem btItem, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("is_enabled", btItem.e);
			try {
				db.update("profile_bt", values, "profile_id=? AND bt_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(btItem.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Matches on mac alone.
	 */
	public static boolean btMacExists(Context context, String mac) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT mac FROM bt where mac=?", new String[]{mac});
			if (cursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Sorted by alias, not name. Errors are swallowed as in the other list readers.
	 */
	public static ArrayList<BTItem> getAllBtItems(Context context) {
		ArrayList<BTItem> btItems = new ArrayList<BTItem>();
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			Cursor cu = db.rawQuery("SELECT * FROM bt ORDER BY alias", null);
			int colId = cu.getColumnIndex("_id");
			int colMAC = cu.getColumnIndex("mac");
			int colName = cu.getColumnIndex("name");
			int colAlias = cu.getColumnIndex("alias");
			while (cu.moveToNext()) {
				BTItem item = new BTItem();
				item.a = cu.getInt(colId);
				item.b = cu.getString(colMAC);
				item.c = cu.getString(colName);
				item.d = cu.getString(colAlias);
				item.e = true; // always enabled in global list
				btItems.add(item);
			}
			cu.close();
		} catch (Throwable tr) {
		}
		return btItems;
	}

	public static int insertBtItem(Context context, BTItem item) {
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.putNull("_id");
			values.put("mac", item.b);
			values.put("name", item.c);
			values.put("alias", item.d);
			return (int) db.insertOrThrow("bt", null, values);
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Same flow as addNfcItemToProfile, keyed on the bt table.
	 */
	public static void addBtItemToProfile(Context context, BTItem btItem, int profileId) {
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				int btId = btItem.a;
				if (btId == -1) { // not yet in the library
					ContentValues values = new ContentValues();
					values.putNull("_id");
					values.put("mac", btItem.b);
					values.put("name", btItem.c);
					values.put("alias", btItem.d);
					btId = (int) db.insertOrThrow("bt", null, values);
					btItem.a = btId;
				}
				// insert into profile
				ContentValues values = new ContentValues();
				values.put("profile_id", profileId);
				values.put("bt_id", btId);
				values.put("is_enabled", btItem.e ? 1 : 0);
				db.insertOrThrow("profile_bt", null, values);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Links are deleted before each bt row, all in one transaction.
	 */
	public static void deleteBtItems(Context context, ArrayList<Integer> btIdList) {

		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				for (int btId : btIdList) {
					db.delete("profile_bt", "bt_id=?", new String[]{String.valueOf(btId)});
					db.delete("bt", "_id=?", new String[]{String.valueOf(btId)});
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void updateBtItem(Context context, BTItem item) {
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("mac", item.b);
			values.put("name", item.c);
			values.put("alias", item.d);
			db.update("bt", values, "_id=?", new String[]{String.valueOf(item.a)});
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Applies to this item's links in every profile.
	 */
	public static void setBtItemEnabled(Context context, BTItem item) {
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("is_enabled", item.e ? 1 : 0);
			try {
				db.update("profile_bt", values, "bt_id=?",
						new String[]{String.valueOf(item.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void removeBtItemFromProfile(Context context, BTItem item, int profileId) {
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				db.delete("profile_bt", "profile_id=? AND bt_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(item.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void deleteBtItem(Context context, BTItem item) {

		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				db.delete("profile_bt", "bt_id=?", new String[]{String.valueOf(item.a)});
				db.delete("bt", "_id=?", new String[]{String.valueOf(item.a)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Looks up the id by mac only, unlike the wifi lookup, which also needs the ssid. The last
	 * match wins, and the result is -1 when nothing matches or the query fails.
	 */
	public static int getBtItemId(Context context, BTItem item) {
		int btId = -1;
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();

			Cursor cu = db.rawQuery("SELECT _id FROM bt where  mac=?",
					new String[]{item.b});
			int colId = cu.getColumnIndex("_id");
			while (cu.moveToNext()) {
				btId = cu.getInt(colId);
			}
			cu.close();
		} catch (Throwable tr) {
		}
		return btId;
	}

	/**
	 * A null where clause deletes every row of each of the three tables.
	 */
	public static void clearContacts(Context context) {
		SQLiteDatabase db = getInstance(context).getWritableDatabase();
		db.delete("contact", null, null);
		db.delete("contact_wl", null, null);
		db.delete("contact_number", null, null);
	}
}
