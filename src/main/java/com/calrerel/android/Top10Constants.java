/*
 * Holds only public static final String constants that name tracked events; it has no methods or
 * state, and as compile-time constants the values are copied into each class that reads them when
 * that class is compiled.
 */
package com.calrerel.android;

/**
 * Not final and has an implicit public constructor, but every member is static, so no instance is
 * needed to read any value.
 */
public class Top10Constants {
	
	/**
	 * The first six values end in an underscore, so any text a caller joins after them follows
	 * directly, with no separator added here.
	 */
	public static final String EVENT_INSTALL_APP = "tap_to_install_top_10_app_";
	public static final String EVENT_OPEN_APP = "tap_to_open_top_10_app_";
	public static final String EVENT_TAP_APP = "tap_to_view_top_10 app_";
	public static final String EVENT_TAP_CROSS_SELL_APP = "tap_to_view_cross_sell_app_";
	public static final String EVENT_INSTALL_CROSS_SELL_APP = "tap_to_install_cross_sell_app_";
	public static final String EVENT_OPEN_CROSS_SELL_APP = "tap_to_open_cross_sell_app_";
	/**
	 * From here on no value has a trailing underscore, so each is a complete name as it stands.
	 */
	public static final String EVENT_TAP_RATE_APP = "tap_to_rate_app_from_pop_up";
	public static final String EVENT_RATE_DIALOG_APP = "rate_app_pop_up";
	public static final String EVENT_DISMISS_RATE_APP = "dismiss_rate_app_pop_up";
	public static final String EVENT_SEE_MORE_APPS_POPUP = "see_all_apps_in_market_pop_up";
	public static final String EVENT_TAP_INSTALL_MORE_APP = "open_app_from_install_more_apps_notification";
	public static final String EVENT_TAP_TO_TELL_FRIENDS = "tap_to_tell_friends_from_pop_up";
	public static final String EVENT_TAP_TELL_FRIENDS = "tell_friends_pop_up";
	public static final String EVENT_VIEW_ALL_PUBLISHERS_APP = "tap_to_view_all_apps_in_market_from_pop_up";
	public static final String EVENT_DISMISS_TELL_FRIENDS = "dismiss_tell_friends_pop_up";
	public static final String EVENT_VIEW_PUBLISHER_LISTINGS = "tap_to_view_publisher_listings_from_about";
	public static final String EVENT_SENT_OPEN_REMINDER_NOTIFICATION = "sent_open_reminder_notification";
	public static final String EVENT_SENT_INSTALL_MORE_APPS_NOTIFICATION = "sent_install_more_apps_notification";
	public static final String EVENT_SEE_MORE_APPS_FROM_NOTIFICATION = "see_more_apps_from_notification";
	public static final String EVENT_INSTALL_MORE_APPS_FROM_NOTIFICATION = "install_more_apps_from_notification";
	public static final String EVENT_DISMISS_INSTALL_MORE_APP = "dismiss_open_app_from_install_more_apps_notification";
    public static final String EVENT_DISMISS_SEE_MORE_APPS ="dismiss_see_all_apps_in_market_pop_up";
	
}
