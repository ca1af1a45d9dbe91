/*
 * Keeps the app's display language in step with the "pref_lang" preference and renames stored
 * names that equal built-in labels when that language changes. applySavedLanguage returns the
 * "pref_lang" value, or null, which is the kind of value changeLanguage takes as startLanguage.
 * changeLanguage compares it with the current preference and, on a difference, translates matching
 * profile, preset and location names from the old language's labels to the new one's. It then
 * restarts the activity and ends the process. saveCurrentLanguage records the default locale's
 * language under "saved_language", which translateStoredNames reads when the starting language is
 * null.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageHelper
{
  /**
   * Applies "pref_lang" to the base context's resources and the default Locale only when it is set
   * and differs from the current configuration's language; otherwise nothing changes. It returns
   * the stored value, or null when none is stored.
   */
  public static String applySavedLanguage(Activity activity)
  {
    String language = getSavedLanguage(activity);

    final Resources resources = activity.getBaseContext().getResources();
    final android.content.res.Configuration config = resources.getConfiguration();

    if (language != null && !config.locale.getLanguage().equals(language))
    {
      final Locale newLocale = new Locale(language);
      // Setting the default Locale too keeps locale-dependent formatting in step with the
      // resources.
      Locale.setDefault(newLocale);
      config.locale = newLocale;
      resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    return language;
  }

  /**
   * Null means no language has been chosen in the preferences.
   */
  public static String getSavedLanguage(Context context)
  {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getString("pref_lang", null);
  }

  /**
   * Treats null as "no choice" on either side. Example: start "cs" with nothing saved translates
   * from "cs" labels to "us" ones. Start null with "de" saved translates from the "saved_language"
   * value (or "us") to "de". Equal values or two nulls change nothing.
   */
  public static boolean changeLanguage(Activity activity, String startLanguage)
  {
    boolean changed = false;
    final String savedLang = getSavedLanguage(activity);
    
    if (startLanguage == null && savedLang == null)
    {
      changed = false;
    }
    else if (startLanguage == null && savedLang != null)
    {
      translateStoredNames(activity, startLanguage, savedLang);
      changed = true;
    }
    else if (startLanguage != null && savedLang == null)
    {
      translateStoredNames(activity, startLanguage, "us");
      changed = true;
    }
    else if (startLanguage.equals(savedLang))
    {
      changed = false;
    }
    else
    {
      translateStoredNames(activity, startLanguage, savedLang);
      changed = true;
    }

    // The finished activity is replaced by a fresh instance of the same class, then System.exit
    // ends the process. The return below is therefore reached only when nothing changed.
    if (changed)
    {
      activity.finish();
      final Intent i = new Intent(activity, activity.getClass());
      activity.startActivity(i);
      System.exit(0);
    }

    return changed;
  }

  /**
   * Renames stored profiles, presets and locations whose names equal a built-in label. Each name
   * is compared with the label resolved for lang and replaced by the label at the same index
   * resolved for toLanguage. Names the user typed match no label and are left as they are.
   */
  private static void translateStoredNames(Context context, String fromLanguage, String toLanguage)
  {
    // A null fromLanguage falls back to the "saved_language" preference, and to "us" when that is
    // not set either.
    final String lang = (fromLanguage == null ? PreferenceManager.getDefaultSharedPreferences(context).getString("saved_language", "us") : fromLanguage);
    // Each temporary Resources shares the app's assets and metrics but carries a copied
    // Configuration with its own locale. Labels are read in both languages without altering the
    // app's live configuration.
    final Resources resources = context.getResources();
    AssetManager assets = resources.getAssets();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    Configuration config = new Configuration(resources.getConfiguration());
    config.locale = new Locale(lang);
    Resources newRes = new Resources(assets, metrics, config);

    // The Default lists hold labels in the source language and the New lists the same labels in
    // the target language, filled in identical resource order. An index into one therefore finds
    // the translation in the other, so a new label must go at the same spot in both blocks.
    final ArrayList<String> definedProfilesDefault = new ArrayList<String>();
    final ArrayList<String> definedProfilesNew = new ArrayList<String>();
    final ArrayList<String> definedPresetsDefault = new ArrayList<String>();
    final ArrayList<String> definedPresetsNew = new ArrayList<String>();
    definedProfilesDefault.add(newRes.getString(R.string.profile_default_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_to_work_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_to_home_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_loud_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_on_the_way_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_normal_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_lunch_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_work_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_sleep_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_silent_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_aeroplane_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_vibration_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_free_time_label));
    definedProfilesDefault.add(newRes.getString(R.string.profile_balanced_label));
    definedPresetsDefault.add(newRes.getString(R.string.preset_default_label));
    definedPresetsDefault.add(newRes.getString(R.string.preset_bus_label));
    definedPresetsDefault.add(newRes.getString(R.string.preset_running_label));
    definedPresetsDefault.add(newRes.getString(R.string.preset_highway_label));
    definedPresetsDefault.add(newRes.getString(R.string.preset_cycling_label));
    definedPresetsDefault.add(newRes.getString(R.string.preset_subway_label));
    definedPresetsDefault.add(newRes.getString(R.string.preset_tram_label));
    definedPresetsDefault.add(newRes.getString(R.string.preset_train_label));
    // This label is kept apart from the lists and matched only against location names.
    String elsewhere = newRes.getString(R.string.location_elswhere);

    config = new Configuration(resources.getConfiguration());
    config.locale = new Locale(toLanguage);
    newRes = new Resources(assets, metrics, config);
    definedProfilesNew.add(newRes.getString(R.string.profile_default_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_to_work_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_to_home_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_loud_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_on_the_way_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_normal_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_lunch_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_work_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_sleep_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_silent_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_aeroplane_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_vibration_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_free_time_label));
    definedProfilesNew.add(newRes.getString(R.string.profile_balanced_label));
    definedPresetsNew.add(newRes.getString(R.string.preset_default_label));
    definedPresetsNew.add(newRes.getString(R.string.preset_bus_label));
    definedPresetsNew.add(newRes.getString(R.string.preset_running_label));
    definedPresetsNew.add(newRes.getString(R.string.preset_highway_label));
    definedPresetsNew.add(newRes.getString(R.string.preset_cycling_label));
    definedPresetsNew.add(newRes.getString(R.string.preset_subway_label));
    definedPresetsNew.add(newRes.getString(R.string.preset_tram_label));
    definedPresetsNew.add(newRes.getString(R.string.preset_train_label));
    String newElsewhere = newRes.getString(R.string.location_elswhere);

    // Profile names
    
    final ArrayList<Profile> storedProfiles = DatabaseHelper.getProfiles(context);
    for (Profile profile : storedProfiles)
    {
      // generic profiles
      int index = 0;
      // index follows the position in definedProfilesDefault. A name matching profile_sleep_label
      // (index 8) becomes definedProfilesNew.get(8). The loop continues after a match, comparing
      // the translated name against the remaining source labels.
      for (String defaultName : definedProfilesDefault)
      {
        if (profile.name.equals(defaultName))
        {
          // translate
          profile.name = definedProfilesNew.get(index);
          DatabaseHelper.updateProfile(context, profile);
        }
        index++;
      }
      // Elsewhere location
      for (ProfileLocation location : profile.locations)
      {
        // Locations inside a profile are renamed in memory; the profile is passed to updateProfile
        // after each of its locations, matched or not.
        if (location.name.equals(elsewhere))
        {
          location.name = newElsewhere;
        }
        DatabaseHelper.updateProfile(context, profile);
      }
    }

    // presets
    
    final ArrayList<PresetItem> presets = DatabaseHelper.loadAllPresets(context);
    // Presets use the same index pairing, with definedPresetsDefault and definedPresetsNew.
    for (PresetItem preset : presets)
    {
      int index = 0;
      for (String defaultName : definedPresetsDefault)
      {
        if (preset.presetName.equals(defaultName))
        {
          // insert new name
          preset.presetName = definedPresetsNew.get(index);
          DatabaseHelper.updatePreset(context, preset);
        }
        index++;
      }
    }

    // Elsewhere location
    
    final ArrayList<ProfileLocation> locations = DatabaseHelper.getLocations(context);
    // Stand-alone locations are renamed too, and only matching ones are written back.
    for (ProfileLocation loc : locations)
    {
      if (loc.name.equals(elsewhere))
      {
        loc.name = newElsewhere;
        DatabaseHelper.updateLocation(context, loc);
      }
    }
  }
  
  /**
   * commit writes synchronously, so the value is stored before the method returns.
   */
  public static void saveCurrentLanguage(Context context)
  {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    final SharedPreferences.Editor editor = prefs.edit();
    final Locale defaultLocale =  Locale.getDefault();
    
    editor.putString("saved_language", defaultLocale.getLanguage());
    editor.commit();
  }
}
