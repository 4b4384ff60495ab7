package com.calrerel.common.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parsed JSON top level is kept as this map's own entries. Its "app_content" entry holds the
 * fields read below.
 */
public class AppContentResponse extends LinkedHashMap<String, Object> {

	/** Generated Serial UID */
	private static final long serialVersionUID = 8825007915008204887L;
	
	//constants  
	//"data" is a list of maps, each holding a "name" and a "value"; these keys name the entries.
	public static String KEY_TITLE = "title";
	public static String KEY_DESCRIPTION = "description";
	
	public static String KEY_TAG_APPS = "tag_apps";
	public static String KEY_TAG_RELATED = "tag_promo";
	
	public static String KEY_FLURRY = "flurry_key";
	public static String KEY_ADWHIRL = "adwhirl_key";
	
	public static String KEY_UI_TEMPLATE_TYPE = "ui_template_type";
	public static String KEY_PUBLISHER = "publisher";
	public static String KEY_PUBLISHER_EMAIL = "publisher_email";
	
	public static String KEY_FEED_YOUTUBE_URL = "feed_youtube_url";
	public static String KEY_FEED_YOUTUBE_USER = "feed_youtube_username";
	public static String KEY_FEED_YOUTUBE_CHANNEL = "feed_youtube_channel";
	public static String KEY_FEED_YOUTUBE_PLAYLIST = "feed_youtube_playlist";
	public static String KEY_FEED_TWITTER_URL = "feed_twitter_url";
	public static String KEY_FEED_NEWS_URL = "feed_news_url";
	public static String KEY_FEED_PHOTOBUCKET_URL = "feed_photobucket_url";
	
	//fields at the highest level of the json representation
	private Map<String, Object> app_content;
	
	//name/value pairs taken from the "data" list
	private Map<String, Object> dataFields;
	
	public Map<String, Object> getAppContent() { return app_content; }
	
	/**
	 * These getters need app_content, which only populateDataFields assigns. Calling them before
	 * it throws NullPointerException.
	 */
	public String getPublisher() { return (String) app_content.get(KEY_PUBLISHER); }
	public String getPublisherEmail() { return (String) app_content.get(KEY_PUBLISHER_EMAIL); }
	public String getLicenseUrl() { return (String) app_content.get("license_url"); }
	public String getPackageName() { return (String) app_content.get("name"); }
	public String getPackageVersion() { return (String) app_content.get("version"); }
	public String getTemplateType() { return (String) app_content.get("template_type"); }
	
	public String getUITemplateType() { return getStringDataByKey(KEY_UI_TEMPLATE_TYPE); }
	public String getTitle() { return getStringDataByKey(KEY_TITLE); }
	public String getDescription() { return getStringDataByKey(KEY_DESCRIPTION); }
	
	/**
	 * Builds dataFields once; later calls change nothing. Until it runs, every *DataByKey lookup
	 * returns null.
	 */
	public synchronized void populateDataFields() {
		//if somehow we got here first, then must fetch app_contents
		if (app_content == null) app_content = (Map<String, Object>) this.get("app_content");
		if (app_content != null && dataFields == null) {
			final List<Map<String, ?>> data = getRawData();
			
			if (dataFields == null && data != null) {
				// A repeated name keeps its first position but takes the last value. An entry
				// without "value" maps to null, which a lookup cannot tell apart from an absent
				// name.
				dataFields = new LinkedHashMap<String, Object>(data.size());
				for(final Map<String, ?> item : data) {
					
					//always a name and value field
					dataFields.put((String) item.get("name"), item.get("value"));
				}
			}
		}
	}
	
	/**
	 * Like the getters above, this needs app_content to be set already.
	 */
	public List<Map<String, ?>> getRawData() { return (List<Map<String, ?>>) app_content.get("data"); }
	/**
	 * Primitive type fields
	 * @param dataKey
	 * @return null if field does not exist
	 */
	public Object getObjectDataByKey(final String dataKey) {
		return dataFields!=null?dataFields.get(dataKey):null;
	}
	
	/**
	 * String Fields
	 * @param dataKey
	 * @return null if field does not exist
	 */
	public String getStringDataByKey(final String dataKey) {
		String ret = (String) getObjectDataByKey(dataKey);
		// Unescapes every "&amp;", so "Tom &amp; Jerry" becomes "Tom & Jerry". A value that is not
		// a String throws ClassCastException at the cast above.
		if (ret != null) ret = ret.replace("&amp;", "&");
		return ret;
	}
	
	/**
	 * List of Map<String, Object> fields
	 * @param dataKey
	 * @return null if field does not exist
	 */
	public List<?> getListDataByKey(final String dataKey) {
		return (List<?>) getObjectDataByKey(dataKey);
	}

	@Override
	public String toString() {
		return "AppContentResponse [app_content=" + app_content + "]";
	}
}
