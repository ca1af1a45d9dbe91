/*
 * Changes ringer mode and stream volumes when a call or SMS arrives, based on the active profile's
 * white/black contact list, and later puts the saved state back. onReceive only starts a
 * CallSmsEventTask with this receiver, the intent and the context; the handle and restore methods
 * are the package-visible entry points that task can call back into. They share static fields that
 * hold the ring, notification and music levels, ringer mode and vibrate setting captured before a
 * change, with -1 meaning nothing is saved. For an SMS, the restore either runs at once or is
 * deferred through RingtoneStopTask until the notification sound has had time to play.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

public class CallAndSMSReceiver extends BroadcastReceiver {

    /**
     * Ring level captured by applyContactVolumeRule before a rule changes it; -1 means there is
     * nothing to restore, and restoreVolumes sets it back to -1 once it has restored.
     */
    private static int savedRingVolume = -1;
    /**
     * Notification level captured together with the ring level; restoreVolumes only applies it
     * inside the branch taken when savedRingVolume is set.
     */
    private static int savedNotificationVolume = -1;
    /**
     * Music level that restoreVolumes reapplies whenever it is not -1.
     */
    private static int savedMusicVolume = -1;
    /**
     * Vibrate-on-ring setting captured with the volumes and passed back to
     * ServiceUtils.setVibrateOnRing on restore.
     */
    private static boolean savedRestoreFlag = false;
    /**
     * Running smooth-raise task; restoreVolumes cancels it and clears the reference, so a second
     * restore does not cancel it again.
     */
    private static VolumeRaiseTask volumeRaiseTask = null;
    /**
     * Ringer mode captured by applyContactVolumeRule and reapplied by restoreVolumes after the
     * stream levels.
     */
    private static int savedRingerMode = -1;
    /**
     * Default ringtone played on the notification stream when contact ringtones are overridden;
     * any previous one is stopped before a new one starts, so two never overlap.
     */
    static Ringtone ringtone = null;
    private static int ringtoneChanged = -1;
    /**
     * Notification level saved before the notification stream is borrowed to play a melody at ring
     * volume; restoreVolumes restores it when it is not -1.
     */
    private static int savedStreamVolume = -1;

    /**
     * Looping player for the mute melody; the per-contact branch releases the previous player
     * before replacing it.
     */
    static MediaPlayer mediaPlayer;

    /**
     * Contact whose custom ringtone handleIncomingCall overwrote, kept so restoreRingtones can
     * rewrite that contact's ringtone; cleared after every restoreRingtones call.
     */
    private static Contact changedContact = null;

    private static Uri ringtoneUri;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Work leaves the main thread because it queries the contacts provider and the database
        // and prepares media synchronously; the task gets this receiver so it can call the methods
        // below.
        new Thread(new CallSmsEventTask(CallAndSMSReceiver.this, intent, context)).start();
    }

    /**
     * Applies the contact rule to the caller's number first, then, depending on preferences, plays
     * a replacement melody or the default ringtone on the notification stream while the ring
     * stream is muted, and may start the smooth volume raise. A null caller number matches no
     * listed contact.
     */
    final void handleIncomingCall(Context context, Bundle intentExtras) {
        boolean alreadyContacted = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String phoneNumber = intentExtras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
        AudioManager manager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        // Besides finding the listed contact, this snapshots ring and notification levels, vibrate
        // setting and ringer mode into the static fields even when nothing matches.
        Contact contact = applyContactVolumeRule(context, new String[] {phoneNumber});
        
        if (prefs.getBoolean("mute_volume_for_db_added", false)) {
	        // The caller is not on the white/black list, so the phone's own contacts decide
	        // whether the mute melody plays.
	        if (contact == null) {
		        final String[] PROJECTION2 = new String[] {
		                Phone.NUMBER,
		                Phone.CONTACT_ID,
		            };
		        ContentResolver cr = context.getContentResolver();
		        // match the number both as received and with the Czech country prefix
	        	Cursor cur = cr.query(Phone.CONTENT_URI,
	        	          PROJECTION2,
	        	          Phone.NUMBER + "=? OR " + Phone.NUMBER + "=?", 
	        	          new String[] {phoneNumber, "+420" + phoneNumber},
	        	          null);
	        	// Each matching phone row marks the caller as known, which keeps the
	        	// unknown-caller branch below from running.
	        	final int contactIdCol = cur.getColumnIndex(Phone.CONTACT_ID);
	        	while (cur.moveToNext()) {
	        		alreadyContacted = true;
	        	    final Long id = cur.getLong(contactIdCol);

	                final String[] PROJECTION = { Contacts.CUSTOM_RINGTONE };

	                Cursor mDirCursor = cr.query(Contacts.CONTENT_URI,
	                		PROJECTION,
	                        "_ID=?",
	                        new String[]{String.valueOf(id)},
	                        null);
	                int ri = mDirCursor.getColumnIndex(Contacts.CUSTOM_RINGTONE);
	                while (mDirCursor.moveToNext()) {
	                	if (mDirCursor != null) {
	                		String intentKey = mDirCursor.getString(ri);
	                		// A contact with no custom ringtone gets the mute melody; one with its
	                		// own ringtone is only logged and skipped.
	                		if (intentKey == null) {
	    					  	savedStreamVolume = manager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
	    					  	// Without a stored melody preference, the current default ringtone
	    					  	// URI is used.
	    					  	String mutedRingtone = prefs.getString("mute_volume_for_melody", RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE).toString());
	    					  	prefs.edit().putBoolean("pref_raise_volume_in_dont_show", true).commit();
	    					  	// play the melody on the notification stream at the ring volume, with the ring stream muted
	    					  	manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, manager.getStreamVolume(AudioManager.STREAM_RING), 0);
	    					  	manager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
	    					  	Uri mutedUri = Uri.parse(mutedRingtone);
	    					  	// A player left over from an earlier call is released before a new
	    					  	// one takes its place.
	    					  	if (mediaPlayer != null) {
	    					  		mediaPlayer.release();
	    					  	}
	    					  	mediaPlayer = new MediaPlayer();
	    					  	// Exceptions from loading or starting the melody are discarded;
	    					  	// the stream changes above stay in effect either way.
	    					  	try {
	    					  		mediaPlayer.setDataSource(context, mutedUri);
	    					  		mediaPlayer.prepare();
	    					  		mediaPlayer.setLooping(true);
	    					  		mediaPlayer.start();
	    					  	} catch (Exception e) {
	    					  	}
	                		}
	    					else {
	    						Log.i("svc", "aktualni melodie volaneho: " + intentKey);
	    						continue;
	    					}
	                	}
	                }
	                mDirCursor.close();
	        	}
	        	cur.close();
	        	// No phone row matched the number at all, so an unknown caller gets the same mute
	        	// melody treatment as a contact without its own ringtone.
	        	if (!alreadyContacted) {
				  	savedStreamVolume = manager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		  	  		String mutedRingtone = prefs.getString("mute_volume_for_melody", RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE).toString());
		  	  		prefs.edit().putBoolean("pref_raise_volume_in_dont_show", true).commit();
		  	  		manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, manager.getStreamVolume(AudioManager.STREAM_RING), 0);
		  	  		manager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
		  	  		Uri mutedUri = Uri.parse(mutedRingtone);
		  	  		mediaPlayer = new MediaPlayer();
		  	  		try {
		  	  			mediaPlayer.reset();
		  	  			mediaPlayer.setDataSource(context, mutedUri);
		  	  			mediaPlayer.prepare();
		  	  			mediaPlayer.setLooping(true);
		  	  			mediaPlayer.start();
		  	  		} catch (Exception e) {
		  	  		}
	        	}

	            // The system default ringtone is pointed at the mute melody; with no stored
	            // preference the fallback is the current default, so it stays the same.
	            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, Uri.parse(prefs.getString("mute_volume_for_melody", RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE).toString())));
	        }
	            
	            // ziskat Uri kontaktu a nastavit melodii
	            if (contact != null) {
		            // A listed contact with a stored ringtone URI gets it written as its custom
		            // ringtone and is remembered so restoreRingtones can rewrite it after the
		            // call.
		            if (contact.ringtoneUri != null) {
		            	ContentValues values = new ContentValues();
		                values.put(Contacts.CUSTOM_RINGTONE, contact.ringtoneUri);
		                context.getContentResolver().update(Contacts.CONTENT_URI, values, "_ID=?", new String[]{String.valueOf(contact.contactId)});
				    	changedContact = contact;
		            }
	            }

        }
        
        prefs.getInt("pref_profile_id", 1);
        
        ringtoneUri = null;
        ringtoneChanged = -1;
        savedStreamVolume = -1;
        
        // mamy prepsat melodii zvoleneho profilu
        if (prefs.getBoolean("pref_override_custom_contact_ringtone_enabled", false)) {

	        // A ring level already saved by the contact rule is kept; it is only captured here
	        // when nothing was saved.
	        if (savedRingVolume == -1) {
	        	savedRingVolume = manager.getStreamVolume(AudioManager.STREAM_RING);
	        }
	        if (ringtone != null) {
	        	ringtone.stop();
	        }

	        // The ring stream is muted and the default ringtone replays on the notification stream
	        // at the saved ring level; for example, a saved ring level of 5 sets the notification
	        // stream to 5 before play.
	        manager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
	        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
	        if (ringtone != null) {
		        ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
	
				// Saved so restoreVolumes can give the notification stream its own level back.
				savedStreamVolume = manager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
	            manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedRingVolume, 0);
		        ringtone.play();
	        }
        }
                
		if (prefs.getBoolean("pref_smooth_volume_raise_enabled", false)) {
			// The raise task receives the ringtone field, which is null when no ringtone has been
			// created.
			volumeRaiseTask = new VolumeRaiseTask(ringtone);
			volumeRaiseTask.execute(context);
		}
    }
    
    /**
     * After a call with the mute feature on, points the default ringtone and the changed contact's
     * custom ringtone at the URI from ServiceUtils.getSilentRingUri. changedContact is cleared
     * whether or not the feature is on.
     */
    final void restoreRingtones(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean("mute_volume_for_db_added", false)) {
        	final Uri silentUri = ServiceUtils.getSilentRingUri(context);
        	RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, silentUri);

        	// ziskat Uri kontaktu a nastavit melodii
        	if (changedContact != null) {
        		ContentValues values = new ContentValues();
        		values.put(Contacts.CUSTOM_RINGTONE, silentUri.toString());
        		context.getContentResolver().update(Contacts.CONTENT_URI, values, "_ID=?", new String[]{String.valueOf(changedContact.contactId)});
            }
        }
        
        changedContact = null;
    }

    /**
     * Undoes what the static fields record: cancels the raise task and restores the borrowed
     * notification level, then, only when a ring level was saved, restores ring, notification and
     * music levels, ringer mode and vibrate setting and marks them all unsaved.
     */
    final void restoreVolumes(Context context) {
		AudioManager manager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
    	if (volumeRaiseTask != null) {
    		volumeRaiseTask.cancel(true);
    		volumeRaiseTask = null;
    	}

		if (savedStreamVolume != -1) {
			manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedStreamVolume, 0);
		}

    	if (savedRingVolume != -1) {

        	if (savedRingVolume == 0) {
        		Log.w("SVC", "obnovit hlasitost na: " + savedRingVolume);
                // Restoring a zero ring level in normal ringer mode sets the same preference flag
                // that applyContactVolumeRule sets before muting the ring stream.
                if (manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                	PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_raise_volume_in_dont_show", true).commit();
                }
        		manager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
        	} 
        	else {
        	    Log.w("SVC", "obnovit hlasitost na: " + savedRingVolume);
        		manager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
        	}

        	if (savedNotificationVolume != -1) {
        		if (savedNotificationVolume == 0) {
                    if (manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    	PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_raise_volume_in_dont_show", true).commit();
                    }
            		manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedNotificationVolume, 0);
            	} 
            	else {
            		manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedNotificationVolume, 0);
            	}
        	}

        	if (savedMusicVolume != -1) {
        		manager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
            }
            // Ringer mode is applied after the stream levels so it is the mode that remains once
            // the volume changes above are done.
            manager.setRingerMode(savedRingerMode);
            ServiceUtils.setVibrateOnRing(context, manager, savedRestoreFlag);
			Log.w("SVC", "obnovit ringer_mode na: " + savedRingerMode);

        	// Back to -1, so a second restore leaves these streams alone.
        	savedRingVolume = -1;
    		savedNotificationVolume = -1;
    		savedMusicVolume = -1;
    		savedStreamVolume = -1;
        }
    }

	/**
	 * Reads the raw PDUs from the "pdus" extra, runs the contact rule over every sender address,
	 * and schedules the volume restore. A missing extra does nothing.
	 */
	final void handleSms(Context context, Bundle intentExtras) {
        Object[] smsExtras = (Object[]) intentExtras.get("pdus");

        if (smsExtras != null) {
            final String[] numbers = new String[smsExtras.length];
            SmsMessage smsMsg;
            MediaPlayer player = null;
            // One address per PDU; a multi-part message repeats the same sender, which matches the
            // same contact.
            for (int i = 0; i < numbers.length; ++i) {
                byte[] pdu = (byte[]) smsExtras[i];
                smsMsg = SmsMessage.createFromPdu(pdu);
                numbers[i] = smsMsg.getDisplayOriginatingAddress();
            }
            applyContactVolumeRule(context, numbers);
            
            try {
                // The player for the default notification sound is used to measure how long that
                // sound lasts; a creation failure leaves it null.
                player = MediaPlayer.create(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
            } catch (Exception e) {
            }
            
            // applyContactVolumeRule has just stored the current ring level here, so a restore is
            // scheduled after every SMS with PDUs.
            if (savedRingVolume != -1) {
            	Log.i("handleSms", "naplanovani obnoveni hlasitosti");
            	
            	// Without a default notification sound there is nothing to wait for, so the
            	// volumes are restored at once.
            	if (RingtoneManager.getRingtone(context, Settings.System.DEFAULT_NOTIFICATION_URI) == null) {
                	restoreVolumes(context);
            	} else {
                	if (player != null) {
                		// restore the volumes once the notification sound has played
                		int delay = player.getDuration() + 3000;
                    	// For example, a 2000 ms sound gives a 5000 ms delay before
                    	// RingtoneStopTask runs with this receiver and the player.
                    	new RingtoneStopTask(this, context, delay, player).execute();
                	} else {
                		restoreVolumes(context);
                	}
            	}
            }
        }
	}
    
    /**
     * Snapshots the current ring and notification levels, vibrate setting and ringer mode, then
     * looks through the active profile's list for the first contact whose number matches any given
     * number by PhoneNumberUtils.compare. On a match it changes the ringer and returns that
     * contact; otherwise it returns null after taking only the snapshot.
     */
    private Contact applyContactVolumeRule(Context context, String[] numbers) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);  
        // The profile id defaults to 1 when none is stored.
        int profileId = prefs.getInt("pref_profile_id", 1);
        ArrayList<Contact> contacts = DatabaseHelper.getWhiteBlackContacts(context, profileId);
        savedRingVolume = -1;
        savedNotificationVolume = -1;
        
        AudioManager manager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        savedRingVolume = manager.getStreamVolume(AudioManager.STREAM_RING);
        savedNotificationVolume = manager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        savedRestoreFlag = ServiceUtils.shouldVibrateOnRing(context, manager);
        savedRingerMode = manager.getRingerMode();
        for (Contact contact : contacts) {
            for (String phoneNumber : contact.phoneNumbers) {
                for (String number : numbers) {
                    // Null numbers, such as a withheld caller ID, are skipped.
                    if (number != null && PhoneNumberUtils.compare(phoneNumber, number)) {
                        Log.w("SVC", "číslo je v seznamu vib:" + contact.vibrate + "zvuk: " + contact.raiseVolume);
                        // the first entry's name tells whether the list is a white list
                        if (contacts.get(0).displayName.equals("white")) {
                            Log.w("SVC", "zesiluji");
                            // White list: a raise-volume contact gets the ring stream at the
                            // configured share of its maximum, e.g. 80% of a maximum of 7 gives
                            // round(5.6) = 6; any other listed contact is set to vibrate.
                            if (contact.raiseVolume) {
                                int percent = prefs.getInt("pref_raise_volume_in_volume", 80);
                                int vol = Math.round(((float) percent / 100) * manager.getStreamMaxVolume(AudioManager.STREAM_RING));
                                manager.setStreamVolume(AudioManager.STREAM_RING, vol, 0);
                                // Normal mode is only forced for a non-zero level, so a 0% setting
                                // leaves the ringer mode as it was.
                                if (vol > 0) manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            } else {
                                manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            }
                            ServiceUtils.setVibrateOnRing(context, manager, contact.vibrate);
                        } else {
                            Log.w("SVC", "zeslabuji");
                            // Black list: a raise-volume contact is muted into vibrate or silent
                            // mode according to its vibrate flag; any other listed contact forces
                            // normal mode.
                            if (contact.raiseVolume) {
                                if (manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                    prefs.edit().putBoolean("pref_raise_volume_in_dont_show", true).commit();
                                }
                                manager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
                                // zapamatovat jestli jit zvonik nastavil na vibrovani (zeslabovani) nebo na ticho (vypnuti zvuku)
                                if (contact.vibrate) {
                                    manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                } else {
                                    manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                }
                            } else {
                                manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            }
                            ServiceUtils.setVibrateOnRing(context, manager, contact.vibrate);
                        }
                        // The first match wins; later contacts and numbers are not examined.
                        return contact;
                    }
                }
            }
        }
        return null;
    }
}
