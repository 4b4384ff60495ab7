/*
 * Binds a list of Deal items to grid cells, choosing phone or larger layout ids by Top10Session's
 * device layout. Each new cell stores a ViewHolder in its tag, so recycled cells reuse the image
 * and title views without another lookup. Titles are cut at a word after 20 characters. Empty
 * deals show a bundled icon. Other deals load a thumbnail by URL through an ImageLoaderHelper and
 * show a checkmark when the deal's package is installed.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.helpers.ImageLoaderHelper;
import com.calrerel.android.models.Deal;
import com.calrerel.common.helpers.ServerHelper;

import java.util.List;

public class GridAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<Deal> deals;
    private LayoutInflater inflater = null;
    public ImageLoaderHelper imageLoader;
    private final Top10Session session;

    public class ViewHolder {
        public ImageView image;
        public TextView title;
        public String deal_id;
    }

    public GridAdapter(Activity activity,List<Deal> list) {
        session = (Top10Session) activity.getApplicationContext();
        mActivity = activity;

        deals = list;

        // device layout 0 is the phone layout
        if(Top10Session.getDevice_layout() == 0){
        	// The loader is requested with size 50 for the phone layout and 200 for any other
        	// layout.
        	imageLoader = ImageLoaderHelper.getImageLoaderHelper(activity.getApplicationContext(), 50);
        }else{
        	imageLoader = ImageLoaderHelper.getImageLoaderHelper(activity.getApplicationContext(), 200);
        }

        // Sets the layout
        inflater = (LayoutInflater) activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return deals.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0 for every position; rows are read
     * straight from deals.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        Deal o = deals.get(position);
        // Only a fresh cell inflates a layout; a recycled convertView already holds its ViewHolder
        // in its tag.
        if(convertView == null) {
            holder = new ViewHolder();
        	
        	if(Top10Session.getDevice_layout() == 0){
        		v = inflater.inflate(R.layout.topten_item_phone, null);
        		holder.image = (ImageView) v.findViewById(R.id.thumbicon_phone);
                holder.title = (TextView) v.findViewById(R.id.title_phone);
        	}else{
        		v = inflater.inflate(R.layout.topten_item, null);
        		holder.image = (ImageView) v.findViewById(R.id.thumbicon);
                holder.title = (TextView) v.findViewById(R.id.title);
        	}

            holder.deal_id = o.getDeal_id();

            v.setTag(holder);
        } else {
            holder = (ViewHolder)v.getTag();
        }

        if(o != null){
            // Set again on every bind, because a recycled holder still carries the id of the deal
            // it showed before.
            holder.deal_id = o.getDeal_id();

            String title = o.getTitle();
            if(title == null)
                title = "";

            if(holder.title != null){
                // Cuts at the first space at or after index 20, so "Best puzzle games of the year"
                // becomes "Best puzzle games of..." and a long title with no such space is shown
                // whole.
                if(title.length()>20 && title.indexOf(" ", 20)>-1){
                	title = title.substring(0,title.indexOf(" ", 20)) + "...";
                }
                holder.title.setText(title);
                holder.title.setTextColor(Color.WHITE);
            }

            try{
            	// Hidden on every bind, as a recycled view may have shown an installed app.
            	v.findViewById(Top10Session.getDevice_layout() == 0 ? R.id.checkmark_phone : R.id.checkmark).setVisibility(View.INVISIBLE);
            	// Empty deals show the bundled icon and skip both the loader and the install
            	// check.
            	if(o.isEmptyDeal()){
            		Bitmap logobitmap = BitmapFactory.decodeResource(
							mActivity.getApplicationContext().getResources(), R.drawable.suggest_app_icon);
					holder.image.setImageBitmap(logobitmap);
            	}else 
            	{
            		final String url = o.getPrimaryThumbnailUrl();
                    // The image view's tag records which URL it is meant to show before the loader
                    // is asked to fill it.
                    holder.image.setTag(url);
                    
                    imageLoader.DisplayImage(url, mActivity, holder.image);

                    // The checkmark hidden above is shown again only when the deal's package is
                    // installed on the device.
                    if(ServerHelper.isInstalledPackage(o.getPkg_name(),mActivity)){
                    	if(Top10Session.getDevice_layout() == 0){
                    		ImageView checkmark = (ImageView)v.findViewById(R.id.checkmark_phone);
                        	checkmark.setVisibility(View.VISIBLE);
                    	}else{
                        	ImageView checkmark = (ImageView)v.findViewById(R.id.checkmark);
                        	checkmark.setVisibility(View.VISIBLE);
                    	}
                    }
            	} 
            }catch(Exception e){
            	// A failure while binding the image or checkmark is only printed; the cell is
            	// still returned with its title set.
            	e.printStackTrace();
            }
        }

        return v;
    }
}
