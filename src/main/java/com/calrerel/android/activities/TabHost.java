/*
 * Tabbed start screen that asks the server for the deal list and shows a progress dialog and a
 * splash dialog while it waits. It then builds one tab per non-empty bookcase, plus a final
 * Installed Apps tab. onCreate starts a DealListTask through ServerHelper. Its DealListListener
 * parses the response into the session with JSONUtil.extractBookcases and, on success, sends a
 * message to the handler, which builds the tabs. The activity and session sit in static fields
 * that the handler and splash dialog read.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.tasks.DealListTask;
import com.calrerel.android.util.JSONUtil;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.listeners.BaseResponseListener;

import java.util.HashMap;
import java.util.Iterator;

public class TabHost extends TabActivity {
	private	static final String TAG = "TabHost";
	private ProgressDialog progDailog;

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the
	 * main looper and can change views.
	 */
	private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
        	// Stops the tracing started in onCreate, so the trace covers the server fetch.
        	if (session.useTraceView) {
        		Debug.stopMethodTracing();
        	}
        	
        	// Get rid of any leftover junk
        	tabHost.clearAllTabs();
        	
            // Each metadata key must also be present in the bookcases map, or get() returns null
            // and allDealSize() throws.
            Iterator<String> iter = session.getBookcaseResponse().bookcases_metadata.keySet().iterator();
            while (iter.hasNext()){ 
            	
            	
            	String bookcase_name = iter.next();
            	
            	int bookcase_count = session.getBookcaseResponse().bookcases.get(bookcase_name).allDealSize();
            	
            	// Bookcases with no deals get no tab.
            	if(bookcase_count != 0) {
            		
	            	String bookcase_label = (String)session.getBookcaseResponse().bookcases_metadata.get(bookcase_name).get("display_label");
	            	
	            	Intent intent = new Intent().setClass(activity, BookcaseList.class);
	            	// The tab's BookcaseList receives the bookcase key as this extra.
	            	intent.putExtra("bookcase_name", bookcase_name);
	            	spec = tabHost.newTabSpec(bookcase_label).setIndicator(bookcase_label).setContent(intent);
	            	tabHost.addTab(spec);
            	}
             }           
            // The Installed Apps tab is always added last, whatever the server returned.
            Intent intent = new Intent().setClass(activity, TopTenActivity_original.class);
        	intent.putExtra("bookcase_name", "installed_apps");
        	spec = tabHost.newTabSpec("Installed Apps").setIndicator("Installed Apps").setContent(intent);
        	tabHost.addTab(spec);
            // When every bookcase is empty, tab 0 is the Installed Apps tab.
            tabHost.setCurrentTab(0);
            // Dismissed only after all tabs are built.
            progDailog.dismiss();
		}
	};

	private static Activity activity;
	
	private static Top10Session session;
	private android.widget.TabHost tabHost;
	private android.widget.TabHost.TabSpec spec;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate:");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost); 
		
		tabHost  = getTabHost();
		
		session = (Top10Session) getApplicationContext();
		// Stored statically so the handler's intents and showSplash can use this activity.
		activity = this;
		ServerHelper helper = new ServerHelper(session);
        
		if (session.useTraceView) {
			// Only when the session flag is set, and stopped in the handler once data arrives.
			Debug.startMethodTracing("DealList.trace"); 
		}
        
        // Get the list of deals in the app from the server.
        helper.execute(new DealListTask(this,
        	new HashMap<String, String>(),
        	new DealListListener()
        ));
        // The progress dialog is indeterminate (the last argument is true) and stays up until the
        // handler or the listener's failure branch dismisses it.
        progDailog = ProgressDialog.show(TabHost.this,
                "Fetching Games", "", true);
        
        // The splash dialog is opened after the progress dialog, so it appears on top of it.
        showSplash();
	}
	
	public void showSplash() {
		final Dialog dialog = new Dialog(activity); 
		dialog.setContentView(R.layout.splash);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Both dimensions are set to FILL_PARENT so the splash covers the whole window.
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        dialog.getWindow().setAttributes(lp); 
        
        dialog.setTitle("Temporary Placeholder");

        // The back key can also close the splash, not just its button.
        dialog.setCancelable(true);

        Button button = (Button) dialog.findViewById(R.id.Button01);

        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
	}
	
	/**
	 * Make sure to dismiss the progress dialog
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also dismissed here in case the activity is destroyed before the handler runs.
		progDailog.dismiss();
	}

	private class DealListListener extends BaseResponseListener {
        @Override
		public void onComplete(String response) {
        	// On true, the parsed bookcases are stored in the session, where the handler reads
        	// them back through getBookcaseResponse().
        	if (JSONUtil.extractBookcases(response, session)) {
        		// handleMessage ignores the message contents, so the value 0 only serves as a
        		// signal.
        		handler.sendEmptyMessage(0);
        	} else {
        		JSONException(response);
        		progDailog.dismiss();
        	}
        }
	}
}
