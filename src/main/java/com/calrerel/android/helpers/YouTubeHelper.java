/*
 * Builds a YouTube feed URL and a title from app content settings. The channel, user, playlist and
 * URL keys are tried in that fixed order, and the first value that is non-blank after trimming
 * wins. When no key has a usable value, getSearchApiUrl returns null and getTitle returns an empty
 * string.
 */
package com.calrerel.android.helpers;

import com.calrerel.android.Top10Session;
import com.calrerel.common.model.AppContentResponse;

public class YouTubeHelper {
	public static String getSearchApiUrl() {
		String url = null;
		String search_query_tmp = Top10Session.getAppContent().getStringDataByKey(AppContentResponse.KEY_FEED_YOUTUBE_CHANNEL);
		if (url == null) {
			if (search_query_tmp != null && search_query_tmp.trim().length() > 0) {
				url = "http://gdata.youtube.com/feeds/api/channels?v=2&" + search_query_tmp.trim();
			}
		}
		if (url == null) {
			search_query_tmp = Top10Session.getAppContent().getStringDataByKey(AppContentResponse.KEY_FEED_YOUTUBE_USER);
			if (url == null) {
				if (search_query_tmp != null && search_query_tmp.trim().length() > 0) {
					url = "http://gdata.youtube.com/feeds/api/users/" + search_query_tmp.trim() + "/uploads";
				}
			}
		}
		if (url == null) {
			// A playlist value is placed in the path and followed by "?v=2".
			search_query_tmp = Top10Session.getAppContent().getStringDataByKey(AppContentResponse.KEY_FEED_YOUTUBE_PLAYLIST);
			if (search_query_tmp != null && search_query_tmp.trim().length() > 0) {
				url = "http://gdata.youtube.com/feeds/api/playlists/" + search_query_tmp.trim() + "?v=2";
			}
		}

		if (url == null) {
			// The URL key is treated like a user name and yields the same uploads path.
			search_query_tmp = Top10Session.getAppContent().getStringDataByKey(AppContentResponse.KEY_FEED_YOUTUBE_URL);
			if (search_query_tmp != null && search_query_tmp.trim().length() > 0) {
				url = "http://gdata.youtube.com/feeds/api/users/" + search_query_tmp.trim() + "/uploads";
			}
		}
		return url;
	}

	public static String getTitle() {
		String url = null;
		String search_query_tmp = Top10Session.getAppContent().getStringDataByKey(AppContentResponse.KEY_FEED_YOUTUBE_CHANNEL);
		// Unlike getSearchApiUrl, the chosen value is returned untrimmed, so surrounding spaces
		// stay in the title.
		if (search_query_tmp != null && search_query_tmp.trim().length() > 0) {
			url = search_query_tmp;
		}
		if (url == null) {
			search_query_tmp = Top10Session.getAppContent().getStringDataByKey(AppContentResponse.KEY_FEED_YOUTUBE_USER);
			if (search_query_tmp != null && search_query_tmp.trim().length() > 0) {
				url = search_query_tmp;
			}
		}
		if (url == null) {
			search_query_tmp = Top10Session.getAppContent().getStringDataByKey(AppContentResponse.KEY_FEED_YOUTUBE_PLAYLIST);
			if (search_query_tmp != null && search_query_tmp.trim().length() > 0) {
				url = search_query_tmp;
			}
		}
		if (url == null) {
			search_query_tmp = Top10Session.getAppContent().getStringDataByKey(AppContentResponse.KEY_FEED_YOUTUBE_URL);
			if (search_query_tmp != null && search_query_tmp.trim().length() > 0) {
				url = search_query_tmp;
			}
		}
		// Falls back to an empty string, never null, when no key has a usable value.
		if (url == null)
			url = "";
		return url;
	}
}
