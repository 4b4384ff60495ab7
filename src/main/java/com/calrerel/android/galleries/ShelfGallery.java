/*
 * Adapter that lists the deals of one shelf in one bookcase, chosen by a BookcaseList.Path, as
 * rows with a thumbnail and a title. The deal list is taken from the session's bookcase response
 * once, in the constructor. Every row uses one fixed layout and is reused through a private holder
 * kept in the view's tag.
 */
package com.calrerel.android.galleries;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.activities.BookcaseList;
import com.calrerel.android.helpers.ImageLoaderHelper;
import com.calrerel.android.models.Deal;
import com.calrerel.android.models.IDShelf;

import java.util.ArrayList;

public class ShelfGallery extends BaseAdapter {
	private final String TAG = "ShelfGallery";
	private final Activity activity;
	private final Top10Session session;
	private ArrayList<Deal> deals = null;
	private LayoutInflater inflater = null;
	public ImageLoaderHelper imageLoader;

	public ShelfGallery(Activity activity, BookcaseList.Path path) {

		session = (Top10Session) activity.getApplicationContext();

		// Both path values are used as lookup keys into the session's bookcase response, which
		// must already be loaded when the adapter is built.
		IDShelf shelf_data = session.getBookcaseResponse().bookcases.get(path.getBookcase()).get(path.getShelf());

		deals = shelf_data.getAllDeals();
		this.activity = activity;
		// The image loader is requested with 50 for the phone layout (device layout 0) and 150
		// otherwise.
		if (Top10Session.getDevice_layout() == 0) {
			imageLoader = ImageLoaderHelper.getImageLoaderHelper(activity.getApplicationContext(), 50);
		} else {
			imageLoader = ImageLoaderHelper.getImageLoaderHelper(activity.getApplicationContext(), 150);
		}

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return deals.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the Deal, as getItemId does; callers that need the deal
		// must index the list by position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		final Deal o = deals.get(position);
		if (v == null) {
			holder = new ViewHolder();
			// Every row uses R.layout.individual, so any recycled view can be rebound to any
			// position.
			v = inflater.inflate(R.layout.individual, null);
			holder.image = (ImageView) v.findViewById(R.id.thumbicon);
			holder.title = (TextView) v.findViewById(R.id.title);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		if (o != null) {
			holder.title.setText(o.title);
			// Logs the title at verbose level each time a row is bound, including rebinds of
			// recycled rows.
			Log.v(TAG, o.title);
			holder.title.setTextColor(Color.WHITE);
			try {
				String image_url = o.getPrimaryThumbnailUrl();
				holder.image.setTag(image_url);
				imageLoader.DisplayImage(image_url, activity, holder.image);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return v;
	}

	/**
	 * Caches the two child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public ImageView image;
		public TextView title;
	}
}
