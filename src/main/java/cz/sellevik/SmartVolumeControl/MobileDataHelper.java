/*
 * Switches mobile data on or off through non-public system methods reached by reflection. Above
 * API 8, it calls setMobileDataEnabled on the connectivity service's internal object. Otherwise,
 * it calls enableDataConnectivity or disableDataConnectivity on the telephony interface. Both
 * routes catch every exception and only print it, so callers get no sign that the switch did not
 * happen.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MobileDataHelper {

    /**
     * Manually set mobile data connection state
     */
    public static void setMobileData(Context context, boolean enabled) {
        // SDK_INT above 8 means API 9 or later. API 8 and below take the telephony route.
        if (Build.VERSION.SDK_INT > 8) {
            setMobileDataViaService(context, enabled);
        }
        else {
            setMobileDataViaTelephony(context, enabled);
        }
    }

    /**
     * Setting mobile data via service - Android 2.3+
     */
    private static void setMobileDataViaService(Context context, boolean enabled) {
        try {
            final ConnectivityManager conman = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Class.forName on the runtime class name gives the concrete class, whose declared
            // mService field holds the service object.
            Class<?> conmanClass = Class.forName(conman.getClass().getName());
            Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            Object iConnectivityManager = iConnectivityManagerField.get(conman);
            Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
            // Looked up on that object's concrete class, with a single boolean parameter. A device
            // without this method throws here, and the exception lands in the catch.
            Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting data connection via telephony
     */
    private static void setMobileDataViaTelephony(Context context, boolean enabled) {
        TelephonyManager telephonyService = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
        try {
            // getITelephony is declared on the concrete TelephonyManager class and made
            // accessible. It returns the object whose class declares the two switch methods.
            Method getITelephonyMethod = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            Object ITelephonyStub = getITelephonyMethod.invoke(telephonyService);
            Class<?> ITelephonyClass = Class.forName(ITelephonyStub.getClass().getName());

            // Enabled method
            if (enabled) {
                Method dataConnSwitchMethod_enable = ITelephonyClass.getDeclaredMethod("enableDataConnectivity");
                dataConnSwitchMethod_enable.setAccessible(true);
                dataConnSwitchMethod_enable.invoke(ITelephonyStub);
            }
            // Disabling method
            else {
                Method dataConnSwitchMethod_disable = ITelephonyClass.getDeclaredMethod("disableDataConnectivity");
                dataConnSwitchMethod_disable.setAccessible(true);
                dataConnSwitchMethod_disable.invoke(ITelephonyStub);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
