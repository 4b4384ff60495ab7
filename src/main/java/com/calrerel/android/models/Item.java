/*
 * An immutable feed entry: every field is final and set once by the constructor, so an item can be
 * shared between lists and threads without copying.
 */
package com.calrerel.android.models;

/**
 * One entry of a feed: a video, tweet, photo or news story.
 */
public class Item {
	private final String title;
	private final String thumb_url;
	private final String description;
	private final int resource;
	private final String type;
	private final String link;

	/**
	 * resource is the layout a gallery shows the item with; type is "youtube", "twitter",
	 * "photobucket" or "googlenews".
	 */
	public Item(String title, String thumb_url, String description, int resource, String type, String link) {
		this.title = title;
		this.thumb_url = thumb_url;
		this.description = description;
		this.resource = resource;
		this.type = type;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public String getDescription() {
		return description;
	}

	public int getResource() {
		return resource;
	}

	public String getType() {
		return type;
	}

	public String getLink() {
		return link;
	}
}
