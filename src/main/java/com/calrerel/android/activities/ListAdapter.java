/*
 * Adapter that draws each Shelf as a row with a title and a horizontal gallery, reusing inflated
 * rows through a ViewHolder kept in the view's tag. The shelves are copied into the ArrayAdapter
 * with addAll and also kept in items, and getView reads items by position. Tapping any gallery
 * entry opens a dialog that holds a WebView with JavaScript and plugins enabled.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.common.helpers.ServerHelper;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<TopTenActivity_fanapp_main.Shelf>{
	
	/**
	 * Kept as an Activity rather than a plain Context because the dialog and the window manager
	 * lookup need an activity.
	 */
	private final Activity activity;
	private final ArrayList<TopTenActivity_fanapp_main.Shelf> items;
	private final ServerHelper helper;

	private final Top10Session session;

	private LayoutInflater inflater = null;
		
	public ListAdapter(Activity _activity, int textViewResourceId, ArrayList<TopTenActivity_fanapp_main.Shelf> _items) {
		super(_activity.getApplicationContext(), textViewResourceId);
		
		// getCount is not overridden, so this copy is what gives the ArrayAdapter its row count.
		addAll(_items);
		items = _items;
		activity = _activity;
		session = (Top10Session) _activity.getApplicationContext();
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		helper = new ServerHelper(session);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		ViewHolder holder;
		// Indexes items directly, so items must be at least as long as the ArrayAdapter's own
		// count.
		TopTenActivity_fanapp_main.Shelf item = items.get(position);
        if (v == null) { 
	        v = inflater.inflate(R.layout.row_fanapp, null);
	        holder = new ViewHolder();
	        
	        holder.title = (TextView) v.findViewById(R.id.toptext);
	        holder.gallery = (Gallery) v.findViewById(R.id.gallery);
	        // shift the gallery left so its first item starts at the screen edge
	        Display display = activity.getWindowManager().getDefaultDisplay();
	        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.gallery.getLayoutParams();
	        // On a display 480 px wide the left margin becomes -(240 + 300) = -540 px, and the
	        // other margins keep their current values. This only runs when a row is first
	        // inflated, so recycled rows keep the margin they already have.
	        mlp.setMargins(-(display.getWidth()/2+300), mlp.topMargin,
	                     mlp.rightMargin, mlp.bottomMargin);
	        
	        
	        
        } else {
            // A recycled row carries the holder stored by an earlier setTag call.
            holder = (ViewHolder) v.getTag();
        }
        
        if(item != null)
        {
	        holder.title.setText(item.shelfLabel);
	        // The tag is set here, so a newly inflated row is tagged only when its item is
	        // non-null.
	        v.setTag(holder);
	        
	       
	        // A new listener is attached on every bind. It ignores the tapped position and the
	        // shelf and always opens the same dialog.
	        holder.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Built on the activity rather than the application context so the dialog gets
					// a window to attach to.
					final Dialog dialog = new Dialog(  activity  );
		            dialog.setContentView( R.layout.youtube_dialog );
		            dialog.setCanceledOnTouchOutside(true);
		            
		            WebView webview = (WebView)dialog.findViewById(R.id.webView1);
		    		webview.getSettings().setJavaScriptEnabled(true);
		    		webview.getSettings().setPluginsEnabled(true);
		            
		            
		    		
		    		dialog.show();
		            
				}
	        });
	        
        }
	    
        
        return v;
	}

	/**
	 * Caches the two child views so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
        public TextView title;
        public Gallery gallery;
	}
}
