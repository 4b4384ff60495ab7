/*
 * Holds app-wide state as the application object: app content from the server, the device layout,
 * tagged deal lists and fetched deals, the thumbnail download count, the deal catalogue, the fan
 * feed settings and items, the item the detail view opens on, and the Facebook session. The
 * constructor stores the instance in a static field, so the static getters read this one object
 * and need it to have been constructed first. List fields are volatile, so a list set on one
 * thread is seen by others, and the image counters are guarded by the instance's lock.
 */
package com.calrerel.android;

import com.facebook.android.Facebook;
import com.calrerel.android.models.Deal;
import com.calrerel.android.models.IDBookcaseResponse;
import com.calrerel.android.models.Item;
import com.calrerel.common.model.AppContentResponse;
import com.calrerel.common.session.Session;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The application: the app content, the deal lists and feeds the screens share, and the
 * Facebook session. The static accessors read the running application's values.
 */
public class Top10Session extends Session {

	/**
	 * Replaced on every construction; every static accessor goes through it.
	 */
	private static Top10Session current;

	private AppContentResponse appContent;
	private int device_layout;
	private int device_width;

	private volatile List<Deal> tag_deals;
	private volatile List<Deal> tag_deals_related;
	private String tag_deals_keyword;
	private String tag_deals_related_keyword;
	/**
	 * Keyed by deal id, and synchronized so single puts and gets from different threads don't
	 * corrupt it.
	 */
	private final Map<String, Deal> deals = Collections.synchronizedMap(new HashMap<String, Deal>());

	/**
	 * Thumbnails queued and thumbnails finished, successful or not; isImage_load_complete compares
	 * the two.
	 */
	private int images_to_download;
	private int images_downloaded;
	private final Set<String> failed_images = new HashSet<String>();

	private IDBookcaseResponse bookcaseResponse;

	private String youtube_url;
	private String twitter_channel_keyword;
	private String twitter_feed_thumb_url;
	private String photobucket_keyword;
	private String google_news_channel_keyword;
	private volatile List<Item> youtube_channel_items;
	private volatile List<Item> twitter_feed_items;
	private volatile List<Item> photobucket_channel_items;
	private volatile List<Item> google_news_items;
	private Item detail_view_item;
	private List<Item> detail_view_items;

	private Facebook facebook;

	public Top10Session() {
		super();
		current = this;
	}

	@Override
	public void create_Session() {
		// Builds the Facebook client from the app id that Session supplies.
		facebook = new Facebook(get_FB_APP_ID());
	}

	public Facebook getFacebook() {
		return facebook;
	}

	@Override
	public String getFlurryKey() {
		// Needs setAppContent to have run; before that appContent is null.
		return appContent.getStringDataByKey(AppContentResponse.KEY_FLURRY);
	}

	public String getAdwhirlKey() {
		return appContent.getStringDataByKey(AppContentResponse.KEY_ADWHIRL);
	}

	// app content
	public static void setAppContent(AppContentResponse content) {
		current.appContent = content;
	}

	public static AppContentResponse getAppContent() {
		return current.appContent;
	}

	public static String getAppName() {
		return getAppContent().getTitle();
	}

	public static String getAppDescription() {
		return getAppContent().getDescription();
	}

	public static String getAppPackageName() {
		return getAppContent().getPackageName();
	}

	public String getMarketUrl() {
		// Appends the package name from the app content as the id query value of the market
		// details address.
		return "http://market.android.com/details?id=" + getAppPackageName();
	}

	public String getPublisherSearchUrl() {
		// URL-encodes the publisher so spaces and symbols survive in the query: a publisher named
		// Big Studio gives q=pub:Big+Studio.
		return "http://market.android.com/search?q=pub:" + URLEncoder.encode(getAppContent().getPublisher());
	}

	// device: layout 0 is the phone layout, 1 the tablet layout
	public void setDevice_layout(int layout, int width) {
		device_layout = layout;
		device_width = width;
	}

	public static int getDevice_layout() {
		// About picks its phone layout when this is 0 and its other layout for any other value.
		return current.device_layout;
	}

	public int getDevice_width() {
		return device_width;
	}

	// tagged deal lists
	public void setTag_deals(List<Deal> deals) {
		tag_deals = deals;
	}

	public List<Deal> getTag_deals() {
		return tag_deals;
	}

	public void setTag_deals_related(List<Deal> deals) {
		tag_deals_related = deals;
	}

	public List<Deal> getRelated_deals() {
		return tag_deals_related;
	}

	public void setTag_deals_keyword(String keyword) {
		tag_deals_keyword = keyword;
	}

	public String getTag_deals_keyword() {
		return tag_deals_keyword;
	}

	public void setTag_deals_related_keyword(String keyword) {
		tag_deals_related_keyword = keyword;
	}

	public String getTag_deals_related_keyword() {
		return tag_deals_related_keyword;
	}

	public static Deal get_tag_deal_by_id(String deal_id) {
		// Both lookups return null when the list was never set or holds no deal with that id.
		return find(current.tag_deals, deal_id);
	}

	public static Deal get_tag_deal_related_by_id(String deal_id) {
		return find(current.tag_deals_related, deal_id);
	}

	private static Deal find(List<Deal> list, String deal_id) {
		if (list != null) {
			for (Deal deal : list) {
				// Linear scan; the first deal whose id equals deal_id wins, so a later duplicate
				// is never returned.
				if (deal.getDeal_id().equals(deal_id)) {
					return deal;
				}
			}
		}
		return null;
	}

	// full deals fetched one by one
	public void add_deal(Deal deal) {
		// A second deal with the same id replaces the first.
		deals.put(deal.getDeal_id(), deal);
	}

	public Deal get_deal_by_id(String deal_id) {
		return deals.get(deal_id);
	}

	// thumbnails being downloaded before the top-ten screen shows
	public synchronized void addImages_to_download(int count) {
		// Adds rather than sets, so several batches can be queued before any of them finish.
		images_to_download += count;
	}

	public synchronized void addImage_downloaded(String url, boolean succeeded) {
		// Failures count as finished too, so a failed thumbnail never holds back completion; its
		// url is kept so callers can check for it.
		images_downloaded++;
		if (!succeeded) {
			failed_images.add(url);
		}
	}

	public synchronized boolean checkFailed_image_download(String url) {
		return failed_images.contains(url);
	}

	public static boolean isImage_load_complete() {
		// Locks the same object the synchronized instance methods lock on, so the two counts are
		// read as one consistent pair.
		synchronized (current) {
			// True before anything is queued (0 >= 0). Example: after addImages_to_download(10),
			// seven finished reads false; ten finished, two of them failed, reads true.
			return current.images_downloaded >= current.images_to_download;
		}
	}

	// deal catalogue
	public void setBookcaseResponse(IDBookcaseResponse response) {
		bookcaseResponse = response;
	}

	public IDBookcaseResponse getBookcaseResponse() {
		return bookcaseResponse;
	}

	// fan app feeds
	public void setYoutube_url(String url) {
		youtube_url = url;
	}

	public String getYoutube_url() {
		return youtube_url;
	}

	public void setTwitter_channel_keyword(String keyword) {
		twitter_channel_keyword = keyword;
	}

	public String getTwitter_channel_keyword() {
		return twitter_channel_keyword;
	}

	public void setTwitter_feed_thumb_url(String url) {
		twitter_feed_thumb_url = url;
	}

	public static String getTwitter_feed_thumb_url() {
		return current.twitter_feed_thumb_url;
	}

	public void setPhotobucket_keyword(String keyword) {
		photobucket_keyword = keyword;
	}

	public String getPhotobucket_keyword() {
		return photobucket_keyword;
	}

	public void setGoogle_news_channel_keyword(String keyword) {
		google_news_channel_keyword = keyword;
	}

	public String getGoogle_news_channel_keyword() {
		return google_news_channel_keyword;
	}

	public void setYoutube_channel_items(List<Item> items) {
		youtube_channel_items = items;
	}

	public List<Item> getYoutube_channel_items() {
		return youtube_channel_items;
	}

	public void setTwitter_feed_items(List<Item> items) {
		twitter_feed_items = items;
	}

	public List<Item> getTwitter_feed_items() {
		return twitter_feed_items;
	}

	public void setPhotobucket_channel_items(List<Item> items) {
		photobucket_channel_items = items;
	}

	public List<Item> getPhotobucket_channel_items() {
		return photobucket_channel_items;
	}

	public void setGoogle_news_items(List<Item> items) {
		google_news_items = items;
	}

	public List<Item> getGoogle_news_items() {
		return google_news_items;
	}

	// the feed item the detail view opens on, and the items it lists after it
	public void setDetail_view_item(Item item) {
		detail_view_item = item;
	}

	public static Item getDetail_view_item() {
		return current.detail_view_item;
	}

	public void setDetail_view_items(List<Item> items) {
		detail_view_items = items;
	}

	public static List<Item> getDetail_view_items() {
		return current.detail_view_items;
	}
}
