package com.calrerel.android.models;

import com.calrerel.common.Constants;

import java.util.List;
import java.util.Map;

/**
 * Deal model with public fields. Strings default to "" so unset values read as empty, not null.
 * media and tags start null. purchase_count_limit and purchase_purchased both start at 1.
 */
public class Deal {
	public Deal() {
	}

	/**
	 * A deal counts as empty when deal_id is null or "". The id field plays no part in this check.
	 */
	public boolean isEmptyDeal() {
		return deal_id == null || deal_id.length() == 0;
	}

	public String title = "";
	public String description = "";
	public String start_time = "";
	public String end_time = "";
	public List<Map<?, ?>> media;
	public List<String> tags;
	public String publisher = "";
	public String content_type = "";
	public String disp_price = "";
	public String url_name = "";
	public String try_url = "";
	public int purchase_count_limit = 1;
	public boolean isComplete = false;
	public String deal_id = "";
	public String thumb_url = "";
	public String image_url = "";
	public String pkg_name = "";
	public String id = "";
	public int purchase_purchased = 1;
	public String try_button_text = "";
	public String buy_button_text = "";

	/**
	 * @return the media
	 */
	public List<Map<?, ?>> getMedia() {
		return media;
	}

	/**
	 * @param media
	 *            the media to set
	 */
	public void setMedia(List<Map<?, ?>> media) {
		this.media = media;
	}

	/**
	 * @return the tags
	 */
	public List<String> getTags() {
		return tags;
	}

	/**
	 * @param tags
	 *            the tags to set
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * Sets both id and deal_id. setDeal_id changes only deal_id, so the two can differ afterwards.
	 */
	public void setId(String id) {
		this.id = id;
		deal_id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	/**
	 * @return the start_time
	 */
	public String getStart_time() {
		return start_time;
	}

	/**
	 * @param start_time
	 *            the start_time to set
	 */
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	/**
	 * @return the end_time
	 */
	public String getEnd_time() {
		return end_time;
	}

	/**
	 * @param end_time
	 *            the end_time to set
	 */
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * @return the content_type
	 */
	public String getContent_type() {
		return content_type;
	}

	/**
	 * @param content_type
	 *            the content_type to set
	 */
	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	/**
	 * @return the disp_price
	 */
	public String getDisp_price() {
		return disp_price;
	}

	/**
	 * @param disp_price
	 *            the disp_price to set
	 */
	public void setDisp_price(String disp_price) {
		this.disp_price = disp_price;
	}

	/**
	 * @return the url_name
	 */
	public String getUrl_name() {
		return url_name;
	}

	/**
	 * @param url_name
	 *            the url_name to set
	 */
	public void setUrl_name(String url_name) {
		this.url_name = url_name;
	}

	/**
	 * @return the try_url
	 */
	public String getTry_url() {
		return try_url;
	}

	/**
	 * @param try_url
	 *            the try_url to set
	 */
	public void setTry_url(String try_url) {
		this.try_url = try_url;
	}

	/**
	 * @return the purchase_count_limit
	 */
	public int getPurchase_count_limit() {
		return purchase_count_limit;
	}

	/**
	 * @param purchase_count_limit
	 *            the purchase_count_limit to set
	 */
	public void setPurchase_count_limit(int purchase_count_limit) {
		this.purchase_count_limit = purchase_count_limit;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	/**
	 * @return the purchase_purchased
	 */
	public int getPurchase_purchased() {
		return purchase_purchased;
	}

	/**
	 * @param purchase_purchased
	 *            the purchase_purchased to set
	 */
	public void setPurchase_purchased(int purchase_purchased) {
		this.purchase_purchased = purchase_purchased;
	}

	/**
	 * @return the try_button_text
	 */
	public String getTry_button_text() {
		return try_button_text;
	}

	/**
	 * @param try_button_text
	 *            the try_button_text to set
	 */
	public void setTry_button_text(String try_button_text) {
		this.try_button_text = try_button_text;
	}

	/**
	 * @return the buy_button_text
	 */
	public String getBuy_button_text() {
		return buy_button_text;
	}

	/**
	 * @param buy_button_text
	 *            the buy_button_text to set
	 */
	public void setBuy_button_text(String buy_button_text) {
		this.buy_button_text = buy_button_text;
	}

	public String getPrimaryThumbnailUrl() {
		return this.getPrimaryThumbnailUrl(false);
	}

	/**
	 * Returns the thumbnail source_url of the primary media. Any failure (no media, missing
	 * "thumbnail" key, wrong value types) leaves the result as "". With hi_res_only a trailing
	 * ".low.png" is cut off: "x.png.low.png" (13 chars) minus 8 gives index 5, so the result is
	 * "x.png".
	 */
	public String getPrimaryThumbnailUrl(boolean hi_res_only) {
		String thumb = "";

		try {
			// This may be null. The lookup that follows then throws into the empty catch, so
			// the method returns "".
			Map main_media = getPrimaryMediaOriginal();
			@SuppressWarnings("rawtypes")
			Map thumbnail = (Map) main_media.get("thumbnail");
			thumb = (String) thumbnail.get("source_url");

			if (hi_res_only) {
				if (thumb.endsWith(Constants.LOW_RES)) {
					int index = thumb.length() - Constants.LOW_RES.length();
					thumb = thumb.substring(0, index);
				}

			}
		} catch (Exception e) {
		}

		return thumb;
	}

	/**
	 * Returns the first media entry whose "is_primary" value, as lower-cased text, is "true".
	 * Without such an entry it returns the first entry, and null when the list is empty or missing.
	 */
	public Map getPrimaryMediaOriginal() {
		try {
			// An entry lacking "is_primary" throws here. That ends the scan and falls back to
			// the first entry, even if a later entry is marked primary.
			for (Map<?, ?> map : media) {
				Boolean isPrimary = Boolean.valueOf(map.get("is_primary")
						.toString().toLowerCase());
				if (isPrimary) {
					return map;
				}
			}
		} catch (Exception e) {
			if (media != null && media.size() != 0) {
				return media.get(0);
			}
		}

		if (media != null && media.size() != 0) {
			return media.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Primary media is the first entry whose source_url contains "screenshot0", ignoring case.
	 * Otherwise it is the first entry, or null for an empty or missing list.
	 */
	public Map getPrimaryMedia() {
		try {
			for (Map<?, ?> map : media) {
				if (map.get("source_url").toString().toLowerCase()
						.contains("screenshot0")) {
					return map;
				}
			}
		} catch (Exception e) {
			if (media != null && media.size() != 0) {
				return media.get(0);
			}
		}

		if (media != null && media.size() != 0) {
			return media.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Unlike getPrimaryMedia, this falls back to the first entry only when the scan throws. A scan
	 * that finds no "screenshot1" returns null.
	 */
	public Map getSecondaryMedia() {
		try {
			for (Map<?, ?> map : media) {
				if (map.get("source_url").toString().toLowerCase()
						.contains("screenshot1")) {
					return map;
				}
			}
		} catch (Exception e) {
			if (media != null && media.size() != 0) {
				return media.get(0);
			}
		}
		return null;
	}

	/**
	 * Returns the thumbnail source_url of the first "screenshot0" entry. It returns null when
	 * nothing matches or when any lookup or cast fails.
	 */
	public String getPrimaryThumbnailMedia() {
		String thumb = null;
		try {
			for (Map<?, ?> map : media) {
				if (map.get("source_url").toString().toLowerCase()
						.contains("screenshot0")) {
					Map<?, ?> thumbnail = (Map<?, ?>) map.get("thumbnail");
					thumb = (String) thumbnail.get("source_url");
					return thumb;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Same as getPrimaryThumbnailMedia, but for the first "screenshot1" entry.
	 */
	public String getSecondaryThumbnailMedia() {
		String thumb = null;
		try {
			for (Map<?, ?> map : media) {
				if (map.get("source_url").toString().toLowerCase()
						.contains("screenshot1")) {
					Map<?, ?> thumbnail = (Map<?, ?>) map.get("thumbnail");
					thumb = (String) thumbnail.get("source_url");
					return thumb;
				}
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * The "id" label prints deal_id, not the id field. The block under "tag:" holds
	 * media.toString().
	 */
	@Override
	public String toString() {
		String str = "";
		str += "title : " + title + " \n ";
		str += "id : " + deal_id + " \n ";
		str += "description : " + description + " \n ";
		str += "start_time : " + start_time + " \n ";
		str += "end_time : " + end_time + " \n ";
		str += "content_type : " + content_type + " \n ";
		str += "disp_price : " + disp_price + " \n ";
		str += "purchase_count_limit : " + purchase_count_limit + " \n ";
		str += "try_url : " + try_url + " \n ";
		str += "tag: ";

		str += "\t{  \n";
		str += String.valueOf(media);
		str += "\t}  \n";

		str += "\n";

		str += "purchase_purchased : " + purchase_purchased + " \n ";
		str += "try_button_text : " + try_button_text + " \n ";
		str += "buy_button_text : " + buy_button_text + " \n ";

		return str;
	}

	public String getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getPkg_name() {
		return pkg_name;
	}

	public void setPkg_name(String pkg_name) {
		this.pkg_name = pkg_name;
	}

}
