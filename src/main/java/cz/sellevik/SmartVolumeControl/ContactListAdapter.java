/*
 * A list adapter for a contact picker. It is backed by allContacts, which holds every loaded
 * contact in sorted order, and by visibleContacts, which is either that same list or the subset
 * matching the search text. addContacts merges flags from the preselected list, sorts and
 * refilters. getView binds each row and attaches a ContactCheckListener in multi-select mode or a
 * ContactRowClickListener otherwise. getSelectedContacts gathers the flagged contacts and fills in
 * their phone numbers and ringtone from the contacts provider. The static selectAllMode applies to
 * every instance.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ContactListAdapter extends BaseAdapter {
	/**
	 * A static field, so one value is shared by all adapters. It decides which checkbox getView
	 * shows and which cycle ContactCheckListener uses.
	 */
	public static boolean selectAllMode = false;
	ArrayList allContacts;
	ArrayList preselected;
	/**
	 * After an empty filter this is the same list object as allContacts. After a non-empty filter
	 * it is a separate list holding the same Contact objects.
	 */
	ArrayList visibleContacts;
	Context context;
	private Typeface typeface;
	/**
	 * Kept so that addContacts can reapply the last search after new contacts arrive.
	 */
	private String filterText = "";
	private boolean multiSelect = false;
	private int rowStyle;

	@SuppressWarnings("unchecked")
	public ContactListAdapter(Context context, boolean multiselect, ArrayList preselected) {
		this.context = context;
		this.multiSelect = multiselect;
		this.preselected = preselected;
		if (preselected != null) {
			Iterator i = preselected.iterator();
			while (i.hasNext()) {
				if (((Contact) i.next()).contactId < 0L) {
					i.remove();
				}
			}
		}
		allContacts = new ArrayList<>();
		visibleContacts = new ArrayList<>();

		this.typeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
		this.rowStyle = ThemeHelper.getSkinType(this.context);
	}

	@Override
	public int getCount() {
		return this.visibleContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.visibleContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The contact id serves as the row id, so rows for the same contact get the same id.
		return ((Contact) this.visibleContacts.get(position)).contactId;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		Contact contact = (Contact) this.visibleContacts.get(position);

		// Inflation and theming happen only when no recycled view is passed in. Everything below
		// is rebound on every call, because a recycled row still carries the previous contact's
		// data.
		if (itemView == null) {
			itemView = LayoutInflater.from(this.context).inflate(R.layout.contact_picker_item_layout, null);
			ThemeHelper.styleItemView(this.context, itemView, this.rowStyle, true);
			CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.contact_chbox);
			ThemeHelper.styleCheckBox(this.context, checkBox, this.rowStyle);
		}

		ImageView photo = (ImageView) itemView.findViewById(R.id.contact_photo);
		TextView name = (TextView) itemView.findViewById(R.id.contact_name);
		TextView number = (TextView) itemView.findViewById(R.id.contact_number);
		CheckBox loud = (CheckBox) itemView.findViewById(R.id.loud_chbox);
		CheckBox silent = (CheckBox) itemView.findViewById(R.id.silent_chbox);
		CheckBox vibr = (CheckBox) itemView.findViewById(R.id.vibrate_chbox);
		// In selectAllMode the silent checkbox stands in for the loud one and shows raiseVolume.
		CheckBox selected = silent;

		ImageView sectionSpacer = (ImageView) itemView.findViewById(R.id.section_spacer);

		name.setTypeface(this.typeface);
		number.setTypeface(this.typeface);
		if (this.multiSelect) {
			if (!selectAllMode) {
				// Any listener left on a recycled checkbox is detached before setChecked, so the
				// programmatic change triggers nothing.
				loud.setOnCheckedChangeListener(null);
				loud.setVisibility(View.VISIBLE);
				loud.setChecked(contact.raiseVolume);
			} else {
				selected.setOnCheckedChangeListener(null);
				selected.setVisibility(View.VISIBLE);
				selected.setChecked(contact.raiseVolume);
			}
			vibr.setOnCheckedChangeListener(null);
			vibr.setVisibility(View.VISIBLE);
			vibr.setChecked(contact.vibrate);

			itemView.setOnClickListener(null);
			// A new listener is bound on every bind because the same view may now sit at a
			// different position.
			itemView.setOnClickListener(new ContactCheckListener(this, position));
		} else {
			itemView.setOnClickListener(new ContactRowClickListener(this, position));
		}

		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.contactId);
		if (this.context != null) {
			// The photo is read from the contacts provider on every bind and stored on the
			// contact.
			contact.photo = ContactsLoader.loadPhoto(this.context.getContentResolver(), contactUri);
		} else {
			return null;
		}

		if (contact.photo != null) {
			photo.setImageBitmap(contact.photo);
			// The frame is applied only to unselected contacts that have a photo. Without a photo,
			// the default picture is shown with no background.
			if (!contact.selected) {
				photo.setBackgroundResource(R.drawable.contact_picture_frame);
			}
		} else {
			photo.setImageResource(R.drawable.ic_contact_picture);
			photo.setBackgroundDrawable(null);
		}

		name.setText(contact.displayName);
		// The second text line shows lookupKey. When lookupKey is null, it shows the no-phones
		// string instead.
		if (contact.lookupKey != null) {
			number.setText(contact.lookupKey);
		} else {
			number.setText(R.string.contact_picker_no_phones_label);
		}

		// The spacer marks the last row of a group. For example, if rows 0–2 are favorites and row
		// 3 is not, only row 2 shows it. The last row never does.
		sectionSpacer.setVisibility(View.GONE);
		if (position != this.visibleContacts.size() - 1) {
			Contact nextContact = (Contact) this.visibleContacts.get(position + 1);
			if (contact.favorite && !nextContact.favorite) {
				sectionSpacer.setVisibility(View.VISIBLE);
			}
			if (contact.selected && !nextContact.selected) {
				sectionSpacer.setVisibility(View.VISIBLE);
			}
		}
		return itemView;
	}

	@SuppressLint("DefaultLocale")
	public void applyFilter(String typed) {
		this.filterText = typed;
		if (!typed.equals("")) {
			ArrayList<Contact> found = new ArrayList<>();
			String typedDiacr = ServiceUtils.removeDiacritics(typed.toLowerCase());
			Iterator<Contact> i = this.allContacts.iterator();
			while (i.hasNext()) {
				Contact current = i.next();
				String name = ServiceUtils.removeDiacritics(current.displayName.toLowerCase());
				String[] nameParts = name.split("\\s+");
				for (String part : nameParts) {
					if (part.startsWith(typedDiacr)) {
						found.add(current);
						break;
					}
				}
			}
			this.visibleContacts = found;
			notifyDataSetChanged();
		} else {
			// An empty filter makes visibleContacts an alias of allContacts, so later additions
			// and sorting show up in both.
			this.visibleContacts = this.allContacts;
			notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	public void addContacts(ArrayList contacts) {
		// In multi-select mode, each incoming contact whose id is in the preselected list and is
		// not already marked selected takes the preselected flags and is marked favorite. That
		// preselected entry then has raiseVolume set to true.
		if ((this.multiSelect) && (this.preselected != null)) {
			Iterator i = contacts.iterator();
			while (i.hasNext()) {
				Contact current = (Contact) i.next();
				Iterator i2 = this.preselected.iterator();
				while (i2.hasNext()) {
					Contact contact2 = (Contact) i2.next();
					if (current.contactId == contact2.contactId) {
						if (!current.selected) {
							current.raiseVolume = contact2.raiseVolume;
							current.vibrate = contact2.vibrate;

							current.favorite = true;
							contact2.raiseVolume = true;
						}
						break;
					}
				}
			}
		}
		this.allContacts.addAll(contacts);
		if ((this.allContacts != null) && (this.allContacts.size() > 1)) {
			// Sorting uses Contact's natural ordering. The filter is then reapplied so
			// visibleContacts reflects the new contacts.
			Collections.sort(this.allContacts);
		}
		applyFilter(this.filterText);
	}

	@SuppressWarnings("unchecked")
	public ArrayList getSelectedContacts() {
		ArrayList selected = new ArrayList();
		Iterator i = this.allContacts.iterator();
		while (i.hasNext()) {
			Contact current = (Contact) i.next();
			if ((current.raiseVolume) || (current.vibrate)) {
				Log.i("svc-contact", "selectedALL pridat :" + current.displayName);
				selected.add(current);
			}
		}
		if (this.preselected != null) {
			i = this.preselected.iterator();
			while (i.hasNext()) {
				Contact current = (Contact) i.next();
				Log.i("svc-contact", "predvybrany :" + current.displayName);
				boolean found = false;
				Iterator i2 = selected.iterator();
				while (i2.hasNext()) {
					Contact selectedContact = (Contact) i2.next();
					if (current.contactId == selectedContact.contactId) {
						found = true;
						break;
					}
				}
				if (((current.raiseVolume) || (current.vibrate)) && (!found)) {
					selected.add(current);
				}
			}
		}

		// A contact whose stored custom ringtone equals this preference value gets the ringtone
		// from DatabaseHelper.getCustomRing in its place.
		String silentRingUri = PreferenceManager.getDefaultSharedPreferences(this.context).getString("silent_ring_uri", "null");

		i = selected.iterator();
		while (i.hasNext()) {
			Contact current = (Contact) i.next();

			Cursor phones = this.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "data1" }, "contact_id=?",
					new String[] { String.valueOf(current.contactId) }, null);
			if (phones == null) {
				// A null phone cursor makes the whole method return null, even if some contacts
				// were already processed.
				return null;
			}
			int phoneColumnID = phones.getColumnIndex("data1");
			while (phones.moveToNext()) {
				// Numbers are appended to the contact's existing phoneNumbers list, which is not
				// cleared first.
				current.phoneNumbers.add(phones.getString(phoneColumnID));
			}
			phones.close();

			Cursor ringcursor = this.context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { "custom_ringtone" }, "_ID=?",
					new String[] { String.valueOf(current.contactId) }, null);
			int nameColumnID = ringcursor.getColumnIndex("custom_ringtone");
			String ringtoneData = null;
			// If several rows match, the last row's value is kept, even when that value is null.
			while (ringcursor.moveToNext()) {
				ringtoneData = ringcursor.getString(nameColumnID);
				if (ringtoneData != null) {
					Log.i("svc_picker", "picker Task melody name:" + current.displayName + " " + ringtoneData);
				}
			}
			if (ringcursor != null) {
				ringcursor.close();
			}
			if ((silentRingUri != null) && (ringtoneData != null) && (ringtoneData.equals(silentRingUri))) {
				ringtoneData = DatabaseHelper.getCustomRing(this.context, current.contactId);
			}
			current.ringtoneUri = ringtoneData;
		}
		return selected;
	}
}
