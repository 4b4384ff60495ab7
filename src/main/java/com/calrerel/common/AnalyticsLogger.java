/*
 * Sends analytics events both to Flurry and to the app's own logging server, using static state
 * that initialize must fill in first. initialize records the app name, the Flurry key, the user id
 * from the application Session and a device id. Every public method except sendRestLocationData
 * throws RuntimeException if initialize has not run. Each event becomes a parameter map holding
 * the event value plus did and user_id; logAnalyticsEvent hands it to Flurry and then to
 * logRestEvent, which adds the target URL and posts it through an AsyncRestRequest.
 */
package com.calrerel.common;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.model.User;
import com.calrerel.common.session.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsLogger {
  private static final String TAG = "IDAnalytics";
  private static String deviceId;
  private static String userId;
  private static String appName;
  private static String flurryApiKey;
  /**
   * Set only at the end of initialize, so an exception during a first initialization leaves it
   * false.
   */
  private static boolean ran=false;
  
  public static void initialize(final Context context, 
                                final String uniqueAppName, 
                                final String apiKey) {
    
    // Cleared so that re-initializing without a signed-in user drops the previous user's id.
    deviceId = null;
    userId = null;
    
    appName = new String(uniqueAppName);
    flurryApiKey = new String(apiKey);
    
    // The application object must be a Session; otherwise the cast throws.
    final Session session = (Session) context.getApplicationContext();
    if ( session != null ) {
      
      final User user = session.get_user();
      if ( user != null ) {
        userId = new String( user.id );
      }
    }
    
    deviceId=ServerHelper.getDeviceId(context);
    // Falls back to DeviceUtils when ServerHelper returns no device id.
    if(deviceId==null) {
      deviceId = new String(DeviceUtils.getDeviceId(context));
    }
    
    ran = true;
  }
  
  private static String getServerLoggingUrl( final String appNam ) {
    return Constants.SERVER_ALOG_URL + appNam;
  }
  
  /**
   * Joins entries as key=value pairs separated by &, in HashMap iteration order and without
   * URL-encoding. A null or empty map gives an empty string, and {a=1, b=2} can give "a=1&b=2".
   */
  private static String getDataString(HashMap<String, String> parameters) {
    StringBuilder rv=new StringBuilder();
    
    if(parameters != null) {
      for(Map.Entry<String, String> entry : parameters.entrySet()) {
        if(rv.length() > 0) rv.append("&");
        final String key = entry.getKey();
        final String value = entry.getValue();
        rv.append(key +"=" + value);
      }
    }
    
    return rv.toString();
  }
  
  /**
   * Reads the stream as UTF-8 in 5000-character chunks until the end of the stream. An IOException
   * in the middle of reading returns the text read so far, and the reader is closed either way.
   */
  private static String read(InputStream in) throws IOException {
    InputStreamReader input = new InputStreamReader(in, "UTF-8");
    final char[] buffer = new char[5000];
    StringBuilder output = new StringBuilder(buffer.length);
    try {
      int read = input.read(buffer, 0, buffer.length);
      while (read != -1) {
        output.append(buffer, 0, read);
        read = input.read(buffer, 0, buffer.length);
      }
    } catch (IOException e) {
      // keep what was read so far
    } finally {
      input.close();
    }
    return output.toString();
  }

  private static void logAnalyticsEvent(final String eventname, 
                                        final String key, 
                                        final String value) {
    try {
      final HashMap<String,String> params = new HashMap<String, String>();
      params.put(key, value);
      params.put("did", deviceId);
      params.put("user_id", userId);
      
      // Flurry receives the map before logRestEvent adds the URL key; the debug line below shows
      // the map with that key.
      FlurryAgent.logEvent(eventname, params);
      logRestEvent(eventname, params);
      
      Log.d(TAG, eventname+":"+params.toString());
    } catch (Exception ex) {
      // Any failure is only logged, so analytics errors never reach the caller.
      Log.d(TAG, eventname, ex);
    }
  }
  
  private static String logRestEvent(String event_name, HashMap<String, String> hashmap) {
    // Example: with app name top10, most events go to SERVER_ALOG_URL + "top10/top10", because
    // callers pass appName as the event name and the Constants value as the parameter key.
    String url = getServerLoggingUrl(appName) + "/";
    url +=  event_name;

    hashmap.put("URL", url);
    
    AsyncRestRequest request = new AsyncRestRequest();
    request.execute(hashmap);
    
    return "";
  }

  
  public static void onAppStarted(Context callingclass, String eventValue) {
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    FlurryAgent.onStartSession(callingclass, flurryApiKey);
    FlurryAgent.onPageView();

    logAnalyticsEvent(appName, Constants.EVENT_PARAM_ON_CREATE, eventValue);
  }
  public static void onStartSession(Context callingclass, String eventValue) {
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    FlurryAgent.onStartSession(callingclass, flurryApiKey);
    FlurryAgent.onPageView();

    // A null value skips the server event but still starts the Flurry session.
    if (eventValue != null) {
      logAnalyticsEvent(appName, Constants.EVENT_PARAM_ON_ACTIVITY_START, eventValue);
    }
  }
  public static void onStop(Context callingclass, String eventValue) {
    
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    if (eventValue != null) {
      logAnalyticsEvent( appName,
                         Constants.EVENT_PARAM_ON_STOP, 
                         eventValue);
    }
    // The end event is logged before the Flurry session is closed.
    FlurryAgent.onEndSession(callingclass);
  }
  public static void onPause(String eventValue) {
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent(appName, Constants.EVENT_PARAM_ON_PAUSE, eventValue);
  }
  public static void onResume(String eventValue) {
    
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent(appName, Constants.EVENT_PARAM_ON_RESUME, eventValue);
  }
  
  /**
   * Here the caller chooses the event name, and eventName becomes the parameter key.
   */
  public static void logEvent( String an, 
                               String eventName, 
                               String eventValue) {

    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent( an, 
                       eventName, 
                       eventValue);
  }
  public static void logShare(String eventValue) {
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent(appName, Constants.EVENT_SHARE, eventValue);
  }

  public static void logFeedback(String eventValue) {
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent(appName, Constants.EVENT_FEEDBACK, eventValue);
  }

  public static void logAbout(String eventValue) {
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent(appName, Constants.EVENT_ABOUT, eventValue);
  }

  public static void logLicense(String eventValue) {
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent(appName, Constants.EVENT_LICENSE, eventValue);
  }
  public static void logShareFail(String eventValue) {
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent(appName, Constants.EVENT_SHARE_FAIL, eventValue);
  }
  public static void logAppInstalled(String packageName) {
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent(appName, Constants.EVENT_APP_INSTALLED, packageName);
  }
  
  public static void onError(String errorTxt) {
    
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent(appName, Constants.EVENT_ERROR, errorTxt);
  }
  
  public static void otherEvents(String event_type, String msg) {
    
    if(!ran)
      throw new RuntimeException("Analytics not initialized");
    
    logAnalyticsEvent(appName, event_type, msg);
  }
  
  /**
   * Does not check that initialize ran. The user must be non-null, and the location is sent as its
   * toString text to SERVER_URL + "uloc".
   */
  public static void sendRestLocationData(Context context, User user) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("did", ServerHelper.getDeviceId(context));
    params.put("user_id", user.id);
    
    final String apiName = "uloc";
    String url = Constants.SERVER_URL + apiName;
    params.put("URL", url);
    String data = ServerHelper.getLocation(context).toString();
    
    params.put("location", data);
    Log.d(TAG, "Sending location to server:" + url + " : " + params);
    new AsyncRestRequest().execute(params);
  }
}
