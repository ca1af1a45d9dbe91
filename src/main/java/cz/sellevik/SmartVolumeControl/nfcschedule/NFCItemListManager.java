/*
 * Builds and keeps the editable list of NFC tags for one profile inside a LinearLayout, with one
 * inflated row per NFCItem. items, itemViews and the container's children stay in the same order,
 * so one index names the same tag in all three, and every add, remove and clear touches all three
 * together. Adding runs duplicate and overlap checks; a tag that clashes is still shown but
 * switched off.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

import java.util.ArrayList;

public class NFCItemListManager {

	/**
	 * Set by each constructor call, so it refers to the most recently built manager.
	 */
	public static NFCItemListManager instance = null;

	Context context;
	LinearLayout container;
	int profileId;
	private LayoutInflater inflater;

	ArrayList<NFCItem> items;
	ArrayList itemViews;

	private Typeface regularTypeface;
	private Typeface lightTypeface;

	private int theme;

	/**
	 * One instance of each listener is attached to the toggle, the remove button and the body of
	 * every row that addItem builds.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new OverlapToggleListener(this);

	private View.OnClickListener removeClickListener = new DeleteClickListener(this);

	private View.OnClickListener itemClickListener = new ItemViewClickListener(this);

	public NFCItemListManager(Context context, SherlockFragment fragment, LinearLayout container, int profileId) {
		super();
		this.context = context;
		this.container = container;
		this.inflater = LayoutInflater.from(this.context);
		this.profileId = profileId;
		instance = this;

		this.container.removeAllViews();
		this.items = new ArrayList();
		this.itemViews = new ArrayList();

		this.regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
		this.lightTypeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");

		this.theme = ThemeHelper.getSkinType(this.context);
	}

	/**
	 * Replaces the whole list. Each item goes through addItem, so it is checked against the items
	 * loaded before it, and against other profiles under the new profileId. An item whose dbId is
	 * already in the list is skipped, so the result can be shorter than the input.
	 */
	public void loadItems(ArrayList nfcItemsList, int profileId) {
		this.profileId = profileId;
		container.removeAllViews();
		items.clear();
		itemViews.clear();
		for (NFCItem item : (ArrayList<NFCItem>) nfcItemsList) {
			addItem(item);
		}
	}

	public ArrayList getItems() {
		return items;
	}

	public void redrawItems() {
		this.container.removeAllViews();
		// The old list is set aside and items starts empty, so each re-added item is checked only
		// against those before it. For example, with [A, B], A is checked against nothing and B
		// against A.
		ArrayList nItems = items;
		items = new ArrayList();
		itemViews.clear();
		for (NFCItem item : (ArrayList<NFCItem>) nItems) {
			addItem(item);
		}
	}

	/**
	 * Removes the same index from all three lists. The index must be in range, or ArrayList.remove
	 * throws IndexOutOfBoundsException before any view is touched.
	 */
	public void removeItem(int index) {
		items.remove(index);

		itemViews.remove(index);
		container.removeViewAt(index);
	}

	public void addItem(NFCItem item) {
		boolean exists = false;

		if (item.dbId != -1) { // check the current list for the same stored item
			for (NFCItem nfcItem : (ArrayList<NFCItem>) items) {
				if (item.dbId == nfcItem.dbId) {
					exists = true;
					break;
				}
			}
			// A tag with the same dbId is refused outright: a toast naming it is shown and nothing
			// is added.
			if (exists) {
				StringBuilder message = new StringBuilder();
				message.append(context.getString(R.string.pref_profiles_nfc_already_in_list_pre_msg));
				message.append(" ").append(item.name).append(" ");
				message = message.append(context.getString(R.string.pref_profiles_nfc_already_in_list_post_msg));
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				return;
			}
		}

		exists = NFCItem.hasDuplicate(context, item, items);

		if (exists) {
			StringBuilder message = new StringBuilder();
			message.append(context.getString(R.string.pref_profiles_nfc_overlapped_local_pre_msg));
			message.append(" ").append(item.name).append(" ");
			message = message.append(context.getString(R.string.pref_profiles_nfc_overlapped_local_post_msg));
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			item.enabled = false;
		} else {
			try {
				ArrayList profiles = DatabaseHelper.getProfiles(context);
				// Other profiles are searched only when there is no local duplicate. A non-null
				// name means another profile clashes, and that name ends the toast. A
				// SQLiteException skips this check and leaves enabled as it was.
				String overlapedName = NFCItem.findOverlappingName(context, item, profiles, profileId, -1);
				if (overlapedName != null) {
					StringBuilder message = new StringBuilder();
					message.append(context.getString(R.string.pref_profiles_nfc_overlapped_global_pre_msg));
					message.append(" ").append(item.name).append(" ");
					message.append(context.getString(R.string.pref_profiles_nfc_overlapped_global_post_msg));
					message.append(" ").append(overlapedName);
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					item.enabled = false;
				}
			} catch (SQLiteException ex) {
			}
		}

		// Added before the row is built, so items and itemViews grow together and keep matching
		// indexes.
		items.add(item);

		View itemView = inflater.inflate(R.layout.nfc_item_layout, null);
		itemViews.add(itemView);

		TextView labelText = (TextView) itemView.findViewById(R.id.nfc_item_text);
		TextView subLabelText = (TextView) itemView.findViewById(R.id.nfc_item_subtext);
		TextView rightLabelText = (TextView) itemView.findViewById(R.id.nfc_item_right);
		ToggleButton toggleBtn = (ToggleButton) itemView.findViewById(R.id.nfc_item_toggle_btn);
		ImageButton remBtn = (ImageButton) itemView.findViewById(R.id.nfc_item_remove_btn);

		labelText.setTypeface(lightTypeface);
		subLabelText.setTypeface(lightTypeface);
		rightLabelText.setTypeface(lightTypeface);
		toggleBtn.setTypeface(regularTypeface);

		ThemeHelper.styleItemView(context, itemView, theme, false);
		ThemeHelper.styleToggleButton(context, toggleBtn, theme);

		labelText.setText(item.name);
		subLabelText.setText("ID: " + item.tagUid);

		// The toggle shows the enabled flag, which may have been cleared above. The listener is
		// attached after setChecked, so this initial state does not fire it.
		toggleBtn.setChecked(item.enabled);
		toggleBtn.setOnCheckedChangeListener(checkedChangeListener);
		remBtn.setOnClickListener(removeClickListener);

		itemView.setClickable(true);
		itemView.setOnClickListener(itemClickListener);

		container.addView(itemView);

	}

	public void confirmRemoveAll() {
		removeAll(true);
	}

	/**
	 * With confirmation, only the dialog is shown, and ClearItemsConfirmListener takes over on OK.
	 * Without it, the rows and both lists are emptied at once; no database call is made here.
	 */
	public void removeAll(boolean withConfirmation) {
		if (withConfirmation) {
			new AlertDialog.Builder(context).setTitle(R.string.nfc_delete_all_title).setMessage(R.string.nfc_delete_all_from_profile_prompt)
					.setPositiveButton(R.string.ok_label, new ClearItemsConfirmListener(this)).setNegativeButton(R.string.cancel_label, null).show();
		} else {
			container.removeAllViews();
			items.clear();
			itemViews.clear();
		}
	}
}
