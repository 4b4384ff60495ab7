/*
 * Adapter that renders news items as a thumbnail with a white title. Recycled rows are reused
 * through a holder stored in the view's tag, and thumbnails load through the inherited image
 * loader using each item's own thumbnail URL.
 */
package com.calrerel.android.galleries;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerel.android.BaseGallery;
import com.calrerel.android.R;
import com.calrerel.android.models.Item;
import com.calrerel.common.util.ServerTask;

import java.util.List;

public class GoogleNewsGallery extends BaseGallery {
	public String TAG = "GoogleNewsGallery";

	public GoogleNewsGallery(Activity activity, List<Item> items, int imageSize, ServerTask task) {
		super(activity, items, imageSize, task);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		final Item o = this.getItems().get(position);
		if (v == null) {
			holder = new ViewHolder();
			// A new row is inflated from the layout resource the item itself names; a recycled row
			// keeps the layout it was first inflated with.
			v = getInflater().inflate(o.getResource(), null);
			holder.image = (ImageView) v.findViewById(R.id.thumbicon);
			holder.title = (TextView) v.findViewById(R.id.title);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		if (o != null) {
			Log.v(TAG, o.getTitle());
			try {
				String image_url = o.getThumb_url();
				holder.title.setText(o.getTitle());
				holder.title.setTextColor(Color.WHITE);

				// The URL is stored as the image view's tag, so the view records which image it
				// was last asked to show.
				holder.image.setTag(image_url);
				imageLoader.DisplayImage(image_url, getActivity(), holder.image);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return v;
	}
}
