/*
 * Shows a dialog of recent calls as checkable rows, so the user can mark callers for the current
 * profile's list. onCreate loads the profile chosen in preferences and builds one row per recent
 * contact with a direction arrow. It pre-ticks callers whose number matches any delayedContacts
 * entry of that profile. It then places the rows in the dialog, hands the profile to the ok
 * button's listener and sizes the window. The checkBoxes list and each box's Contact tag hold the
 * selection.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.AppRater;
import cz.sellevik.SmartVolumeControl.Contact;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.LanguageHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.RecentContactsLoader;
import cz.sellevik.SmartVolumeControl.ServiceUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class WidgetLastToBlacklistDialogActivity extends Activity {

    Context context;

    /**
     * One box per recent contact, in the same order as the rows; each box's tag holds its Contact.
     */
    ArrayList<CheckBox> checkBoxes;
    Dialog dialog;

    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The optional source extra labels the analytics click event; without it, nothing is sent.
        String source = getIntent().getStringExtra("source");

        if (source != null) {
            GoogleAnalytics.getInstance(this).getTracker(ServiceUtils.trackingId).sendEvent("Widget", source, "click", 0L);
        }

        AppRater.countLaunch(this);
        context = this;

        // Falls back to DatabaseHelper's first profile id when no profile id has been saved.
        int profileId = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_profile_id", DatabaseHelper.getFirstProfileIdOrDefault(context));

        Profile profile = DatabaseHelper.getProfile(context, profileId);

        checkBoxes = new ArrayList<CheckBox>();
        callerLayouts = new ArrayList();

        RecentContactsLoader loader = new RecentContactsLoader(context);
        ArrayList<Contact> contacts = loader.getRecentContacts(10, 300);
        if (contacts.size() == 0) {
            finish();
        }
        for (Contact contact : contacts) {
            // Each row is inflated without a parent and is attached to the dialog's container only
            // after the dialog exists.
            final LinearLayout l = (LinearLayout) getLayoutInflater().inflate(R.layout.last_to_blacklist_chboxitem, null);

            final CheckBox chb = (CheckBox) l.findViewById(R.id.last_caller);

            final TextView callerDate = (TextView) l.findViewById(R.id.last_caller_date);
            final TextView callerName = (TextView) l.findViewById(R.id.last_caller_name);

            final ImageView arrow = (ImageView) l.findViewById(R.id.last_caller_arrow_icon);

            callerName.setText(contact.displayName);
            // The label is prefixed with a line break, which moves it down one line inside its
            // text view.
            callerDate.setText("\n" + contact.label);
            // Chooses the outgoing, incoming or missed arrow for position 1, 2 or 3; any other
            // value keeps the layout's default image.
            if (contact.position == 1)
                arrow.setImageResource(R.drawable.widget_last_to_blacklist_arow_outgoing);
            if (contact.position == 2)
                arrow.setImageResource(R.drawable.widget_last_to_blacklist_arow_incoming);
            if (contact.position == 3)
                arrow.setImageResource(R.drawable.widget_last_to_blacklist_arow_missed);

            // A click anywhere on the row goes to CheckBoxToggleListener together with this row's
            // box.
            l.setOnClickListener(new CheckBoxToggleListener(this, chb));
            chb.setChecked(false);
            // The Contact is stored on the box as its tag, so the box alone identifies its caller.
            chb.setTag(contact);
            chb.setChecked(false);

            // Pre-check callers whose number is already on the profile's list
            Iterator iterator = profile.delayedContacts.iterator();
            while (iterator.hasNext()) {
                // A match against any number of any listed contact ticks the box, and a ticked box
                // stays ticked. Only the recent contact's first number is tested, so each recent
                // contact needs at least one number.
                Contact blacklistContact = (Contact) iterator.next();

                for (String number : blacklistContact.phoneNumbers) {
                    // PhoneNumberUtils.compare tolerates formatting differences between the two
                    // number strings, unlike plain string equality.
                    if (PhoneNumberUtils.compare(number, (String) contact.phoneNumbers.get(0)))
                        chb.setChecked(true);
                }
            }

            checkBoxes.add(chb);
            callerLayouts.add(l);
        }

        // Applied before the dialog inflates its layout, so the dialog's strings resolve in the
        // saved language.
        LanguageHelper.applySavedLanguage(this);
        dialog = new Dialog(this, R.style.Theme_Sherlock_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.last_to_blacklist_list);

        final TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        callersLayout = (LinearLayout) dialog.findViewById(R.id.last_callersll);

        // Rows are added in contact order, matching the order of checkBoxes.
        for (LinearLayout l : (ArrayList<LinearLayout>) callerLayouts) {
            callersLayout.addView(l);
        }

        okButton = (LinearLayout) dialog.findViewById(R.id.ok_btn);
        cancelButton = (LinearLayout) dialog.findViewById(R.id.cancel_btn);


        final Typeface tf = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");

        // The title and both button captions, each caption being the first child of its button
        // layout, share the Regular face.
        titleView.setTypeface(tf);
        ((TextView) okButton.getChildAt(0)).setTypeface(tf);
        ((TextView) cancelButton.getChildAt(0)).setTypeface(tf);

        okButton.setOnClickListener(new BlacklistSaveClickListener(this, profile));

        cancelButton.setOnClickListener(new DismissDialogClickListener(this));

        dialog.setOnDismissListener(new FinishOnDismissListener(this));

        // A back press and a touch outside the dialog both close it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        int dialogHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int dialogWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();

        // Width is 95% of the shorter display side, so the dialog fits in either orientation. For
        // example, a 720 x 1280 display gives round(720 * 0.95) = 684 pixels, while the height
        // wraps the rows.
        int size = dialogHeight > dialogWidth ? dialogWidth : dialogHeight;
        dialogWidth = Math.round(((float) size) * 0.95f);

        dialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);

        // An empty contact list leaves an empty dialog, which is dismissed right after it is
        // shown.
        if (checkBoxes.size() == 0)
            dialog.dismiss();

        super.onCreate(savedInstanceState);

    }

    private LinearLayout callersLayout;
    /**
     * Raw list of the inflated row layouts, filled in contact order and cast back to LinearLayout
     * when added to the dialog.
     */
    private ArrayList callerLayouts;

    /**
     * Button containers whose first child is the caption TextView.
     */
    private LinearLayout okButton;
    private LinearLayout cancelButton;


}
