/*
 * Toggles call forwarding by dialing a supplementary-service code through ACTION_CALL, all inside
 * onCreate, then stops itself. Use is gated by ProfileLimiter under the key "limiter_forward":
 * when that key is listed, a LimitedDialogActivity opens instead; otherwise the limiter is
 * decremented and the code is built from preferences. The stored on/off flag is flipped only after
 * the call intent has been started, and the three widget providers are refreshed to show the new
 * state.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

public class CallForwardingToggleService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // This service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (ProfileLimiter.isListed("limiter_forward")) {
            // Set before the dialog opens; MainTabsActivity reads it.
            MainTabsActivity.finishOnLeave = false;
            Intent i = new Intent(this, LimitedDialogActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            stopSelf();
        } else {
            ProfileLimiter.decrementLimiter(this, "limiter_forward");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean forwardingOn = prefs.getBoolean("pref_call_forwarding_on", false);
            Uri uri;
            // Forwarding is recorded as on, so the cancel code is dialed: with the one-star option
            // the prefix gets one leading star, otherwise it becomes ##prefix#, e.g. the default
            // 21 gives ##21#.
            if (forwardingOn) {
                String disablePrefix = prefs.getString("pref_forwarding_prefix", "21");
                // A separate cancel prefix replaces the shared one only when its option is
                // enabled.
                if (prefs.getBoolean("pref_forwarding_prefix_disable_enabled", false)) {
                    disablePrefix = prefs.getString("pref_forwarding_prefix_disable", disablePrefix);
                }
                boolean oneStar = prefs.getBoolean("pref_forwarding_one_star_enabled", false);
                if (oneStar) disablePrefix = "*" + disablePrefix;
                else disablePrefix = "##" + disablePrefix + "#";
                // The third argument of Uri.fromParts is the URI fragment, here "#".
                uri = Uri.fromParts("tel", disablePrefix, "#");
                Intent i = new Intent(Intent.ACTION_CALL, uri);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, R.string.call_not_found_msg, Toast.LENGTH_LONG).show();
                    stopSelf();
                    return;
                }
            } else {
                // Forwarding is recorded as off, so the activation code to the stored number is
                // dialed; e.g. prefix 21 and number 123 give **21*123#, or *21123 with the
                // one-star option.
                String forwardingPrefix = prefs.getString("pref_forwarding_prefix", "21");
                String number = prefs.getString("pref_call_forwarding_number", null);

                String oneStar = "**";
                if (prefs.getBoolean("pref_forwarding_one_star_enabled", false)) oneStar = "*";
                
                // Without a stored number nothing is dialed and the flag stays unchanged.
                if (number != null) {
                    if (prefs.getBoolean("pref_forwarding_one_star_enabled", false)) {
                        uri = Uri.fromParts("tel", oneStar + forwardingPrefix + number, "#");
                    } else {
                        uri = Uri.fromParts("tel", oneStar + forwardingPrefix + "*" + number + "#", "#");
                    }
                    Intent i = new Intent(Intent.ACTION_CALL, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, R.string.call_not_found_msg, Toast.LENGTH_LONG).show();
                        stopSelf();
                        return;
                    }
                } else {
                    Toast.makeText(this, R.string.call_forwarding_toggle_no_number_msg, Toast.LENGTH_LONG).show();
                    stopSelf();
                    return;
                }
            }

            SharedPreferences.Editor prefEditor = prefs.edit();
            // Flipped once the dial intent has been started, so it tracks what was last requested
            // rather than what the network confirmed.
            prefEditor.putBoolean("pref_call_forwarding_on", !forwardingOn);
            prefEditor.commit();

            // Each widget kind is refreshed so the toggle state shown matches the new flag.
            Widget1x1CallForwardingToggleProvider.refreshWidgets(this);
            Widget4x1CallForwardingToggleProvider.updateAllWidgets(this);
            Widget4x4BigControllerProvider.refreshWidgetsThenRebuild(this);
            stopSelf();
        }
    }
}
