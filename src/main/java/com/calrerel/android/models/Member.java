/*
 * Holds a name and keywords for several outside services, and builds a Twitter profile image URL
 * from the Twitter keyword when the object is constructed. After construction, every field is read
 * and replaced only through plain getters and setters, and no setter updates any other field.
 */
package com.calrerel.android.models;

public class Member {
	private String name;
	private String thumb_url;
	private String youtube_url;
	private String twitter_keyword;
	private String photobucket_keyword;
	private String googlenews_keyword;


	public Member(String name, String youtube_keyword,
			String twitter_keyword, String photobucket_keyword,
			String googlenews_keyword) {
		this.name = name;
		// Inserts the Twitter keyword unchanged as screen_name, so "abc" gives
		// ...screen_name=abc&size=bigger. Calling setTwitter_keyword later does not rebuild this
		// URL.
		this.thumb_url = "http://api.twitter.com/1/users/profile_image?method=GET&screen_name="+ twitter_keyword +"&size=bigger";
		// Stores the YouTube keyword argument in youtube_url, which getYoutube_keyword and
		// setYoutube_keyword read and write.
		this.youtube_url = youtube_keyword;
		this.twitter_keyword = twitter_keyword;
		this.photobucket_keyword = photobucket_keyword;
		this.googlenews_keyword = googlenews_keyword;
	}

	public String getYoutube_keyword() {
		return youtube_url;
	}

	public void setYoutube_keyword(String youtube_keyword) {
		this.youtube_url = youtube_keyword;
	}

	public String getTwitter_keyword() {
		return twitter_keyword;
	}

	public void setTwitter_keyword(String twitter_keyword) {
		this.twitter_keyword = twitter_keyword;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getPhotobucket_keyword() {
		return photobucket_keyword;
	}

	public void setPhotobucket_keyword(String photobucket_keyword) {
		this.photobucket_keyword = photobucket_keyword;
	}

	public String getGooglenews_keyword() {
		return googlenews_keyword;
	}

	public void setGooglenews_keyword(String googlenews_keyword) {
		this.googlenews_keyword = googlenews_keyword;
	}

}
