/*
 * Adapts a list of feed items to an Android list or gallery view: the count, item and id come
 * straight from the list, while building each row is left to subclasses. The constructor also
 * fetches the app-wide ImageLoaderHelper, so subclasses can load thumbnails through it.
 */
package com.calrerel.android;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerel.android.helpers.ImageLoaderHelper;
import com.calrerel.android.models.Item;
import com.calrerel.common.util.ServerTask;

import java.util.List;

/**
 * Adapter over a feed's items; subclasses write getView.
 */
public abstract class BaseGallery extends BaseAdapter {

	private final Activity activity;
	private final List<Item> items;
	private final LayoutInflater inflater;
	public ImageLoaderHelper imageLoader;

	public BaseGallery(Activity activity, List<Item> items, int imageSize, ServerTask task) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passes imageSize on to the shared loader, which sets it for every holder of that loader,
		// not just this gallery.
		imageLoader = ImageLoaderHelper.getImageLoaderHelper(activity.getApplicationContext(), imageSize);
	}

	public List<Item> getItems() {
		return items;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public Activity getActivity() {
		return activity;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when the list in front of it changes.
		return position;
	}

	public class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView description;
	}
}
