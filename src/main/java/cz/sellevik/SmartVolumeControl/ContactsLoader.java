/*
 * Loads every phone-number row from the device contacts on a background thread, building one
 * Contact per number. A number is marked favourite and raise-volume when it loosely matches a
 * stored special contact, and that stored entry is then deleted. The list is delivered on the UI
 * thread: first to the adapter, then to the callback. Afterwards the task drops its context and
 * callback references. A static helper decodes a contact photo downscaled by a power of two.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Runs one load per instance: doInBackground fills contacts, then onPostExecute hands it on.
 */
public class ContactsLoader extends AsyncTask<Void, Void, Void>
{

	private Context context;
	private ContactsLoadCallback callback;
	/**
	 * Raw list filled in batches during the load and read by deliverResult. It is only complete
	 * after doInBackground returns.
	 */
	private ArrayList contacts;
	private ContactListAdapter listener;
	/**
	 * Target edge length in pixels for photo downscaling in loadPhoto.
	 */
	private static int maxPhotoSize = 250;
	
	

	public ContactsLoader(Context _context,ContactsLoadCallback _callback,ContactListAdapter _listener)
	{
		context = _context;
		callback = _callback;
		listener = _listener;
		
	}
	
	@Override
	protected void onPreExecute()
	{
	}

	/**
	 * Runs on the worker thread. A contact with several numbers yields several Contact entries,
	 * one per row. An empty cursor leaves contacts empty.
	 */
	protected Void loadContacts(Void... params)
	{
		contacts = new ArrayList();
		// Stored special contacts whose displayName holds a phone number, as the comparison below
		// uses it.
		ArrayList<Contact> tmpContacts = DatabaseHelper.getSpecialContacts(context);
		Contact contact;
		ArrayList<Contact> contactsArray = new ArrayList<Contact>();
		int contactId;
		String phoneNumber;
		String name;
		
		
		// query all phone numbers sorted by name
		Uri uri = Phone.CONTENT_URI;
		String[] projection = new String[] {
		        Phone.NUMBER,
		        Phone.DISPLAY_NAME,
		        Phone.CONTACT_ID,                
		};

		String sortOrder = Phone.DISPLAY_NAME + " ASC";
		String filter = null;
		String[] filterArgs = null;
		// Rows come sorted by display name, so entries with the same name end up adjacent in the
		// result.
		Cursor data = context.getContentResolver().query(uri, projection, filter, filterArgs, sortOrder);
		
		
		data.moveToFirst();
		while (data.isAfterLast() == false)
		{
			phoneNumber = data.getString(data.getColumnIndex(Phone.NUMBER));
			name = data.getString(data.getColumnIndex(Phone.DISPLAY_NAME));
			contactId = data.getInt(data.getColumnIndex(Phone.CONTACT_ID));
			
			
		
			contact = new Contact();
			contact.contactId = contactId;
			contact.displayName = name;
			// lookupKey carries the phone number here, not a lookup key, and the matching below
			// relies on that.
			contact.lookupKey = phoneNumber;
			
			// compare phone numbers loosely against the stored special contacts
			for(Contact sContact : tmpContacts)
            {
         
				if (PhoneNumberUtils.compare(sContact.displayName, contact.lookupKey))
                {
                    // remove the stored entry for this number
                    DatabaseHelper.deleteContactByName(context, contact.lookupKey);
                    // Several matching stored entries just set the same flags again. Each match
                    // also triggers a delete by this row's number.
                    contact.raiseVolume = true;
                	contact.favorite = true;
                
                }
            }
            
			if(contact != null)
			{
				contactsArray.add(contact);
			}
			
			
			// add contacts to the result in batches of 20
			if(contactsArray.size() == 20 || data.isLast())
			{
				contacts.addAll(contactsArray);
				contactsArray = new ArrayList<Contact>();
			}
			
			
			
		
			
			
			data.moveToNext();
		}
		
		data.close();
		
		return null;
		
		
		
	}
	
	// resizes contact photo to be smaller
	public static Bitmap loadPhoto(ContentResolver content, Uri photoUri) {
        try {
            // first query the image size
            InputStream stream = ContactsContract.Contacts
                    .openContactPhotoInputStream(content, photoUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions. The stream is consumed by it, which is
            // why a second stream is opened below.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            // set scale and create new bitmap
            int scale = 1;
            // The scale is 2 raised to the rounded base-one-half log of 250 over the longer side.
            // For 1000 pixels: log(0.25)/log(0.5) = 2, so the scale is 4. For 600 pixels: 1.26
            // rounds to 1, so the scale is 2.
            if (options.outHeight > maxPhotoSize || options.outWidth > maxPhotoSize) {
                scale = (int) Math.pow(
                        2.0,
                        (int) Math.round(Math.log(maxPhotoSize
                                / (double) Math.max(options.outHeight, options.outWidth))
                                / Math.log(0.5)));
            }
            // Fresh options clear inJustDecodeBounds so that this decode returns real pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;

            // create bitmap
            stream = ContactsContract.Contacts.openContactPhotoInputStream(content, photoUri);
            Bitmap map = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            
            return map;
        } catch (Exception e) {
        }

        // Reached when any step throws, so callers must handle a null bitmap.
        return null;
    }



	@Override
	protected Void doInBackground(Void... params) {
		return loadContacts(params);
	}
	
	/**
	 * Runs on the UI thread. The adapter receives the list before the callback fires, so the
	 * callback sees the contacts already added.
	 */
	protected void deliverResult(Void result) {
		listener.addContacts(contacts);
		callback.onContactsLoaded();
		context = null;
		callback = null;
	}

	protected void onPostExecute(Void result) {
		deliverResult(result);
	}

	/**
	 * A cancelled load delivers nothing and only drops references.
	 */
	protected void onCancelled() {
		context = null;
		callback = null;
	}

	
}
