/*
 * Lists the device's contacts so the user can pick a phone number or mark a selection of contacts.
 * A ContactsLoader fills the shared ContactListAdapter in the background, and onContactsLoaded
 * then hides the progress bar and turns on the search field. In single-choice mode, tapping a
 * contact queries its numbers and either returns one as RESULT_OK, offers a dialog when there are
 * several, or shows a toast when there are none. In multi-choice mode, OK/Cancel buttons are shown
 * and the selection is kept across recreation through the saved state. A "PROFILE_ID" extra also
 * loads that profile's contacts and sets the adapter's static selectAllMode.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

import java.util.ArrayList;

public class ContactPickerListActivity extends ListActivity implements ContactsLoadCallback
{
	/**
	 * Static handle on the live instance, set at the start of onCreate and cleared in onDestroy;
	 * the database and content-resolver calls below go through it, so they depend on onCreate
	 * having set it first.
	 */
	public static Context activeInstance = null;

	private View rootView;
	/**
	 * Kept so onDestroy can cancel the loader if it is still running when the activity goes away.
	 */
	private ContactsLoader loadTask = null;
	EditText searchField;
	ContactListAdapter contactAdapter;

	private ProgressBar searchProgress;
	private LinearLayout buttonLayout;
	private LinearLayout okButton;
	private LinearLayout cancelButton;

	/**
	 * Read from the "extra_multichoise" extra; when true, item taps return early and the current
	 * selection is written to the saved state.
	 */
	private boolean multiChoice = false;
	/**
	 * Stays -1 unless a "PROFILE_ID" extra is present; it is saved alongside the selection in
	 * multi-choice mode.
	 */
	private int profileId = -1;

	/**
	 * Limits the ad banner attach to the first onResume, so later resumes do not attach it again.
	 */
	boolean firstResume = true;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LanguageHelper.applySavedLanguage(this);
		// Assigned before any query, because getProfile, getContacts and the lookups below read
		// this static rather than this.
		ContactPickerListActivity.activeInstance = this;

		setContentView(R.layout.contact_picker_layout);
		rootView = findViewById(android.R.id.content);

		//default to cancel
		setResult(RESULT_CANCELED);

		final TextView title = (TextView) findViewById(R.id.title);
		searchField = (EditText) findViewById(R.id.contact_picker_search);
		searchProgress = (ProgressBar) findViewById(R.id.contact_picker_search_progress);
		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
		okButton = (LinearLayout) findViewById(R.id.ok_btn);
		cancelButton = (LinearLayout) findViewById(R.id.cancel_btn);

		final Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		final Typeface Roboto_Light   = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

		title.setTypeface(Roboto_Regular);
		searchField.setTypeface(Roboto_Light);
		((TextView) findViewById(android.R.id.empty)).setTypeface(Roboto_Light);
		((TextView) okButton.getChildAt(0)).setTypeface(Roboto_Regular);
		((TextView) cancelButton.getChildAt(0)).setTypeface(Roboto_Regular);

		findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		final int skinId = ThemeHelper.getSkinType(this);
		ThemeHelper.styleEditText(this, searchField, skinId);
		((ImageView) findViewById(R.id.title_icon)).setImageResource(ThemeHelper.getContactsIcon(skinId));

		final Bundle extras = getIntent().getExtras();
		ArrayList<Contact> contacts = null;

		// Without extras the picker runs in single-choice mode with no preselected contacts and no
		// profile.
		if (extras != null) 
		{
			multiChoice = extras.getBoolean("extra_multichoise", false);

			if (multiChoice)
			{
				contacts = extras.getParcelableArrayList("extra_contacts");
				buttonLayout.setVisibility(View.VISIBLE);
				// The saved list overrides the intent's list, so selections made before a rotation
				// survive; onSaveInstanceState writes the same "extra_contacts" key.
				if (savedInstanceState != null)
					contacts = savedInstanceState.getParcelableArrayList("extra_contacts");
			} 
		}
		else
			Log.v("contactpickerlistactivity", " extras null");

		contactAdapter = new ContactListAdapter(this, multiChoice, contacts);
		setListAdapter(contactAdapter);
		// This activity is passed as the ContactsLoadCallback; its onContactsLoaded re-enables
		// searching once loading finishes.
		loadTask = new ContactsLoader(this, this, contactAdapter);
		loadTask.execute();
		getListView().setDivider(getResources().getDrawable(R.drawable.section_divider));

		searchField.addTextChangedListener(new ContactSearchTextWatcher(this));


		searchField.setOnEditorActionListener(new ContactSearchEditorListener(this));

		cancelButton.setOnClickListener(new ContactPickerCancelListener(this));
		okButton.setOnClickListener(new ContactPickerDoneListener(this));

		final ArrayList<Contact> allContacts = new ArrayList<Contact>();
		final ArrayList<Contact> starredContacts = new ArrayList<Contact>();
		if (null != extras && extras.containsKey("PROFILE_ID"))
		{ 
			profileId = extras.getInt("PROFILE_ID"); 

			Profile profile = null;
			try
			{          
				profile = DatabaseHelper.getProfile(ContactPickerListActivity.activeInstance, profileId);
			}
			catch (SQLiteException e)
			{
				Toast.makeText(this, R.string.contact_load_error, Toast.LENGTH_LONG).show();
				// Returns before the starred-contact pass and selectAllMode are set, but after the
				// adapter, loader and listeners are already in place.
				return;
			}
			// The flag passed to getContacts depends on the ring volume; for example, ringVolume 0
			// passes true and later sets selectAllMode to false.
			if(profile.ringVolume > 0)
				allContacts.addAll(DatabaseHelper.getContacts(ContactPickerListActivity.activeInstance, profileId, false, null));
			else
				allContacts.addAll(DatabaseHelper.getContacts(ContactPickerListActivity.activeInstance, profileId, true, null));

			for (Contact contact : allContacts)
			{
				if (contact.starred == true)
				{
					// Look the starred contact up in the phone lookup table
					String[] projection = new String[] {
							PhoneLookup.DISPLAY_NAME,      
							PhoneLookup._ID};
					// The display name is URI-encoded and appended to PhoneLookup's filter URI,
					// which matches the appended segment against phone numbers.
					Uri contactUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, 
							Uri.encode(contact.displayName));    
					Cursor c = (ContactPickerListActivity.activeInstance).getContentResolver().query(contactUri, projection, null, null, null);
					// Keep the starred contacts the lookup does not find
					if (c.moveToFirst() == false)
					{
						starredContacts.add(contact);
					}
					c.close();
				}
			}

			// selectAllMode is a static flag on the adapter class, so it affects every adapter
			// instance and not only this one; it is set before the starred contacts are added.
			if (profile.ringVolume > 0)
				ContactListAdapter.selectAllMode  = true;
			else
				ContactListAdapter.selectAllMode  = false;
			contactAdapter.addContacts(starredContacts);
		}

	}
	@Override
	protected void onResume()
	{
		if (firstResume)
		{
			firstResume = false;
			AdBannerManager.getInstance(this).attachTo(rootView);
		}
		super.onResume();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// cancel(true) may interrupt the loader's background thread; on a cancelled AsyncTask,
		// onCancelled runs instead of onPostExecute.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			loadTask.cancel(true);
		}
		ContactPickerListActivity.activeInstance = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Single-choice mode stores nothing here, because it holds no selection to restore.
		if(multiChoice)
		{
			outState.putParcelableArrayList("extra_contacts", contactAdapter.getSelectedContacts());
			outState.putInt("PROFILE_ID", profileId);
		}
	}
	@Override
	public void onContactsLoaded()
	{
		// Runs when loading completes. It hides the progress bar and makes the search field
		// editable and focusable again.
		searchProgress.setVisibility(View.GONE);
		searchField.setEnabled(true);
		searchField.setClickable(true);
		searchField.setFocusable(true);
		searchField.setFocusableInTouchMode(true);
	}

	@Override
	public void onListItemClick(ListView list, View v, int position, long id)
	{
		// Counted on every tap, including multi-choice taps that return right after.
		AppRater.countLaunch(this);
		final Contact contact = (Contact)contactAdapter.getItem(position);

		// Only single-choice mode returns a phone number here
		if(multiChoice)
			return;

		// Fetches every Phone row whose CONTACT_ID matches this contact and appends each number to
		// contact.phoneNumbers.
		final Cursor phones = (ContactPickerListActivity.activeInstance).getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER }, Phone.CONTACT_ID + "=?",
				new String[] { String.valueOf(contact.contactId) }, null);

		if (phones != null)
		{
			final int phoneIdx = phones.getColumnIndex(Phone.NUMBER);
			while (phones.moveToNext())
			{
				contact.phoneNumbers.add(phones.getString(phoneIdx));
			}
			phones.close();
		}

		// Three outcomes: more than one number opens a chooser, exactly one is returned at once,
		// and none shows a toast.
		if (contact.phoneNumbers.size() > 1)
		{
			final CharSequence[] phoneArray = new CharSequence[contact.phoneNumbers.size()];

			for (int i = 0; i < phoneArray.length; i++)
			{
				phoneArray[i] = contact.phoneNumbers.get(i);
			}

			Context context = new ContextThemeWrapper(this, R.style.Theme_Sherlock_Dialog);
			final AlertDialog.Builder phoneDlgBuilder = new AlertDialog.Builder(context);
			// The option listener receives the same array the dialog lists, so a chosen index maps
			// straight to its number.
			phoneDlgBuilder.setTitle(R.string.pref_profile_forwarding_contact_more_numbers_title).setItems(phoneArray, new ContactPickerOptionListener(this, phoneArray));
			phoneDlgBuilder.show();
		}
		else if (contact.phoneNumbers.size() == 1)
		{
			returnPhoneNumber(contact.phoneNumbers.get(0));
		}
		else
		{
			Toast.makeText(this, R.string.pref_profile_forwarding_contact_no_number_msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Package-private, so the option listener can also return a number. The result is sent as
	 * "extra_phone_number" with RESULT_OK, and then the activity finishes.
	 */
	final void returnPhoneNumber(String phoneNumber)
	{
		final Intent intent = new Intent();
		intent.putExtra("extra_phone_number", phoneNumber);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Analytics start and stop are paired with onStart and onStop.
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
}
