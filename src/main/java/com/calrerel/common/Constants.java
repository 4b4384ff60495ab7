/*
 * Holds shared constants: the analytics server base URLs, the event and parameter names used by
 * AnalyticsLogger, session storage keys, a connection timeout, a priority order for push messages
 * and the low-resolution thumbnail suffix.
 */
package com.calrerel.common;

public class Constants {
  
  public static final String SERVER_URL = "http://www.analytics-server.example/api/";
  /**
   * AnalyticsLogger appends the app name to this base, then "/" plus the event name.
   */
  public static final String SERVER_ALOG_URL = "http://www.analytics-server.example/api/alog/";
  
  public static final String EVENT_NAME = "event";
  public static final String GAME_NAME = "game";
  /**
   * AnalyticsLogger uses these EVENT_ values as the parameter key of a logged event, while the app
   * name serves as the event name.
   */
  public static final String EVENT_SHARE = "tap_to_tell_friends";
  public static final String EVENT_LICENSE = "tap_to_view_license_agreement_from_about";
  public static final String EVENT_FEEDBACK = "tap_to_give_feedback";
  public static final String EVENT_ABOUT ="tap_to_view_about_page";
  public static final String EVENT_PARAM_ON_CREATE = "oncreate";
  public static final String EVENT_PARAM_ON_STOP = "end_session";
  public static final String EVENT_PARAM_ON_ACTIVITY_START = "start_session";
  public static final String EVENT_PARAM_ON_PAUSE = "onpause";
  public static final String EVENT_PARAM_ON_RESUME = "onresume";
  public static final String KEY_APP_LIST = "AppList";
  public static final String KEY_APP_INSTALLED_COUNT = "AppInstalledCount";
  public static final String SAVE_SESSION_ID = "session_id";
  public static final String SAVE_SESSION_SECRET = "session_secret";
  public static final String USER_ID = "user_id";
  public static final int CONNECTION_TIMEOUT = 10000;
  
  public static final String EVENT_SHARE_FAIL = "sharefail";
  public static final String EVENT_APP_INSTALLED = "appinstalled";
  public static final String EVENT_ERROR = "error";
  public static final String EVENT_C2DMREGISTER = "c2dm_register";
  
  /*Push registration and messaging*/
  public static final String KEY_MESSAGE_QUEUE = "MessageQueue";
  /**
   * Declared from highest to lowest, so ordinal 0 is HIGHEST.
   */
  public static enum Priority {HIGHEST, HIGH, NORMAL, LOW, LOWEST};
  
  /*TOP10*/
  public static final String LOW_RES = ".low.png";
}
