/*
 * Reports whether a connected Wi-Fi or mobile network is present, and returns an identifier for
 * the device. Both connectivity checks scan every network the connectivity service lists and match
 * its type name case-insensitively. They report false whenever an exception occurs. All methods
 * are static and share no state.
 */
package com.calrerel.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {
	
	public static boolean haveWifiConnection(Context con) {
		
		// Starts false, so an empty network list or no matching entry yields false.
		boolean HaveConnectedWifi=false;
	
	    try
	    {
	           ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
	           NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	           // There is no early exit: one connected Wi-Fi entry sets true, and later entries
	           // never reset it.
	           for (NetworkInfo ni : netInfo) 
	           {
	                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	                     if (ni.isConnected())
	                          HaveConnectedWifi = true;
	           }
	    }
	     catch (Exception e)
	     {
	       // Any exception, for example a missing service, is printed to standard output and
	       // reported as no connection.
	       System.out.println("CheckConnectivity Exception: " + e.getMessage());
	       HaveConnectedWifi = false;
	     }
	
	    return HaveConnectedWifi;
	}
 
	public static boolean haveMobileConnection(Context con) {

	    boolean HaveConnectedMobile=false;
	
	    try
	    {
	           ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
	           NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	           for (NetworkInfo ni : netInfo) 
	           {
	                // Uses the same rule as the Wi-Fi check, matching the type name "MOBILE" in
	                // any letter case.
	                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	                     if (ni.isConnected())
	                          HaveConnectedMobile = true;
	           }
	      }
	       catch (Exception e)
	      {
	    	  System.out.println("CheckConnectivity Exception: " + e.getMessage());
	    	  HaveConnectedMobile = false;
	      }
	
	      return HaveConnectedMobile;
	}
	
	public static String getDeviceId(Context context) {
		// The ANDROID_ID secure setting is preferred. The telephony id is only read when it is
		// null or empty.
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	
		// Fall back to the telephony device id when no Android id is available
		if(android_id == null || android_id.length() == 0) {
			final TelephonyManager tManager =
		          (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			          // Whatever the telephony manager returns is passed back unchecked.
			          android_id = tManager.getDeviceId(); 
		}
		
		return android_id;
    }
}
