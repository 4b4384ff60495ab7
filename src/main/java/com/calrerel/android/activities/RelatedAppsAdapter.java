/*
 * Adapter that shows Deal thumbnails, choosing between a phone and a non-phone row layout from
 * Top10Session.getDevice_layout(). The constructor passes the deal list to
 * TopTenActivity_original.removeSelfDeal before storing that same list. It also picks an image
 * loader created with 150 or 50 according to the layout. getView binds each Deal: an empty deal
 * gets a bundled placeholder icon, and any other deal gets its thumbnail through the image loader
 * plus a checkmark when its package is installed.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.helpers.ImageLoaderHelper;
import com.calrerel.android.models.Deal;
import com.calrerel.common.helpers.ServerHelper;

import java.util.List;

public class RelatedAppsAdapter extends BaseAdapter{
	private LayoutInflater inflater = null;
	private final Activity mActivity;
	private final List<Deal> deals;
	private final Top10Session session;
	
	public ImageLoaderHelper imageLoader;
	
	public int layoutType;

	public RelatedAppsAdapter(final Activity activity, final List<Deal> _deals, final int _layoutType) {
		super();
		session = (Top10Session) activity.getApplicationContext();
        mActivity = activity;
        // Runs before the list is stored, so the adapter shows whatever removeSelfDeal leaves in
        // it. The caller's List object is kept, not copied.
        TopTenActivity_original.removeSelfDeal(session, _deals);
        deals = _deals;
        layoutType = _layoutType;
        // layout 0 is the phone layout
        if(Top10Session.getDevice_layout() != 0) {
        	// The larger value goes to every layout except the phone one.
        	imageLoader = ImageLoaderHelper.getImageLoaderHelper(activity.getApplicationContext(), 150); 
        } else {
        	imageLoader = ImageLoaderHelper.getImageLoaderHelper(activity.getApplicationContext(), 50);
        }

	    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
	    return deals.size();
	}

	@Override
	public Object getItem(int position) {
	     // Returns null for every position, so AdapterView callbacks get no item from this adapter
	     // and must look the deal up themselves.
	     return null;
	}
	
	@Override
	public long getItemId(int position) {
	     // Every position reports id 0.
	     return 0;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        View v = convertView;
	    ViewHolder holder;
	    Deal deal = deals.get(position);
	    // The layout is chosen only on inflation, so a recycled view keeps the layout it was first
	    // inflated with.
	    if(v == null) {
	        holder = new ViewHolder();
	        if(Top10Session.getDevice_layout() != 0) {
			   	v = inflater.inflate(R.layout.related_app_item, null);
	        	holder.image = (ImageView) v.findViewById(R.id.thumbicon);
			} else {
		        v = inflater.inflate(R.layout.related_app_item_phone, null);
			   	holder.image = (ImageView) v.findViewById(R.id.thumbicon_phone);
			}

	        // Set here for new views. It is set again below on every bind, so recycled views also
	        // get the current id.
	        holder.deal_id = deal.getDeal_id();
	        v.setTag(holder);
	    } else {
	        holder = (ViewHolder) v.getTag();
	    }
	       
	    if(deal != null) {
	    	
	    	holder.deal_id = deal.getDeal_id();
		        
	        try{
	        	// Hidden on every bind, as a recycled view may have shown an installed app.
	        	v.findViewById(Top10Session.getDevice_layout() != 0 ? R.id.checkmark : R.id.checkmark_phone).setVisibility(View.INVISIBLE);
	        	if(deal.isEmptyDeal()) {
	        		final Resources res = mActivity.getApplicationContext().getResources();
		            // The placeholder is decoded again on every bind of an empty deal.
		            Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.suggest_app_icon);
					holder.image.setImageBitmap(bmp);
				} else {
		        	final String url = deal.getPrimaryThumbnailUrl();
		            // The tag records which URL this image view was last bound to.
		            holder.image.setTag(url);
		            imageLoader.DisplayImage(url, mActivity, holder.image);
		            		           
		            //show checkmark if installed
		            boolean installed = ServerHelper.isInstalledPackage(deal.getPkg_name(), mActivity);
		            if(installed) {
		            	ImageView mCheckmark = (ImageView) v.findViewById(Top10Session.getDevice_layout() != 0 ? R.id.checkmark : R.id.checkmark_phone);
		            	mCheckmark.setVisibility(View.VISIBLE);
		            }
				}
	        }
	        catch(Exception e){
	            e.printStackTrace();
	        }    
	    }
	       
	    return v;
	}
	
	public class ViewHolder{
	    public String deal_id;
	    public ImageView image;
	}
}
