/*
 * Backs the tags overview list, which shows profiles with a tag (a non-null description) and
 * profiles without one in two groups, each under a header row. reload reads the profiles from the
 * database and splits them. getCount, getEntryAt, isEnabled and getView all map list positions
 * onto those two lists in the same way, so they must change together. getEntryAt returns header
 * rows either as null or as a new profile named "tag" or "notag", and getView chooses the header
 * layout from that.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TagsOverviewAdapter extends BaseAdapter {

    // Attributes
    private Context context;
    /**
     * Raw lists holding Profile objects; getEntryAt maps positions onto them, hence the casts.
     */
    private ArrayList taggedProfiles;
    private ArrayList untaggedProfiles;
    private Typeface typeface;
    private int themeColor;

    public TagsOverviewAdapter(Context c) {
        context = c;
        typeface = Typeface.createFromAsset(context.getAssets(),"Roboto-Light.ttf");
        themeColor = ThemeHelper.getSkinType(context);
        reload();
    }

    public void reload() {
        ArrayList<Profile> profiles;

        try {
            // A database error leaves both lists empty, so the list shows no rows at all.
            profiles = DatabaseHelper.getProfiles(context);
        } catch (SQLiteException e) {
            profiles = new ArrayList<>();
        }

        taggedProfiles = new ArrayList<>();
        untaggedProfiles = new ArrayList<>();

        for(Profile profile : profiles) {

            // A profile counts as tagged whenever its description is not null, even if that
            // description is empty.
            if(profile.description != null) {
                taggedProfiles.add(profile);
            } else {
                untaggedProfiles.add(profile);
            }

        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each non-empty group adds one header row; for example, 2 tagged and 3 untagged profiles
        // give 2 + 3 + 2 = 7 rows.
        if(taggedProfiles.isEmpty() && untaggedProfiles.isEmpty()) {
            return 0;
        }

        if(untaggedProfiles.isEmpty()) {
            return taggedProfiles.size() + 1;
        }

        return taggedProfiles.isEmpty() ? untaggedProfiles.size() + 1 : taggedProfiles.size() + untaggedProfiles.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return getEntryAt(position);
    }

    @Override
    public long getItemId(int position) {
        Profile p = getEntryAt(position);
        return p != null ? p.profileId : -1;
    }

    public Profile getEntryAt(int position) {

        // With only one group, row 0 is a new Profile named "tag" or "notag" that marks the
        // header, and the group's items follow from row 1.
        if(!taggedProfiles.isEmpty() && untaggedProfiles.isEmpty()) {

            if(position == 0) {
                Profile fakeProfile = new Profile();
                fakeProfile.name = "tag";
                return fakeProfile;
            }

            return (Profile) taggedProfiles.get(position - 1);
        } else if(taggedProfiles.isEmpty() && !untaggedProfiles.isEmpty()) {

            if(position == 0) {
                Profile fakeProfile = new Profile();
                fakeProfile.name = "notag";
                return fakeProfile;
            }

            return (Profile) untaggedProfiles.get(position - 1);

        } else if(position == 0 || position == taggedProfiles.size() + 1) {
            return null;
        } else if(position <= taggedProfiles.size()) {
            return (Profile) taggedProfiles.get(position - 1);
        } else {
            int actualPos = position - taggedProfiles.size() - 2;
            return (Profile) untaggedProfiles.get(actualPos);
        }

    }

    @Override
    public boolean isEnabled(int position) {
        // null headers are disabled, while the named header profiles of the single-group case are
        // not null and so stay enabled.
        return getEntryAt(position) != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on each call; convertView is not reused.
        Profile profile = getEntryAt(position);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v;

        if(profile == null) { // It's a separator
            // Position 0 is the header above the tagged group; the other null row is the header
            // above the untagged group.
            if(position == 0) { // The first separator
                v = inflater.inflate(R.layout.tags_overview_separator_layout, null);
            } else {
                v = inflater.inflate(R.layout.tags_overview_none_separator_layout, null);
            }
        } else if(profile.name.equals("tag")) { // It's a separator
            v = inflater.inflate(R.layout.tags_overview_separator_layout, null);
        } else if(profile.name.equals("notag")) { // It's a separator
            v = inflater.inflate(R.layout.tags_overview_none_separator_layout, null);
        } else {
            v = inflater.inflate(R.layout.tags_overview_item_layout, null);

            TextView profileLabelTV = (TextView) v.findViewById(R.id.tags_overview_profile_label);
            TextView tagLabelTV = (TextView) v.findViewById(R.id.tags_overview_tag_label);

            // Hides the divider under the last item of each group, found by comparing references
            // with the last element of that list.
            if(!taggedProfiles.isEmpty() && profile == taggedProfiles.get(taggedProfiles.size() - 1)) { // Last tagged
                v.findViewById(R.id.divider).setVisibility(View.GONE);
            } else if(!untaggedProfiles.isEmpty() && profile == untaggedProfiles.get(untaggedProfiles.size() - 1)) { // Last untagged
                v.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            // Set the font to Roboto Light
            profileLabelTV.setTypeface(typeface);
            tagLabelTV.setTypeface(typeface);

            // Set the appearance
            ThemeHelper.styleItemView(context, v.findViewById(R.id.root), themeColor, true);

            profileLabelTV.setText(profile.name);

            // Untagged profiles show the "none" label in place of a tag.
            if(profile.description != null) {
                tagLabelTV.setText(profile.description);
            } else {
                tagLabelTV.setText(R.string.pref_profile_tag_none_label);
            }

        }

        return v;
    }

}
