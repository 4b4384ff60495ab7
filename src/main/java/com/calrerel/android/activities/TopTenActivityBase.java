/*
 * Base activity whose onCreate takes the shared session from the application object, loads stored
 * mobile content for the subclass's app type, starts analytics, and picks a phone or tablet layout
 * and image loader by screen width. Subclasses build on the fields it fills: session, activity and
 * imageLoader. Two response listeners write server replies back: DealListener caches parsed deals
 * in the session and on disk, and ContentListener stores valid content for myAppType. The other
 * helpers send emails, prune installed apps from the watch list, add an ad banner and release view
 * drawables.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.dialogs.AppAlertDialog;
import com.calrerel.android.dialogs.TellFriends;
import com.calrerel.android.helpers.ImageLoaderHelper;
import com.calrerel.android.models.Deal;
import com.calrerel.android.util.JSONUtil;
import com.calrerel.common.AnalyticsLogger;
import com.calrerel.common.helpers.AppList;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.listeners.BaseResponseListener;
import com.calrerel.common.model.AppContentResponse;
import com.calrerel.common.util.ContentUtil;
import com.calrerel.rules.Events;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

abstract public class TopTenActivityBase  extends Activity implements AdWhirlLayout.AdWhirlInterface
{
	public final String TAG = "TopTen";	
	/**
	 * Application object cast to Top10Session, shared by every activity of the app.
	 */
	protected Top10Session session;  
	/**
	 * Read by super.onCreate and by ContentListener, so a subclass must assign it before calling
	 * super.onCreate.
	 */
	protected ContentUtil.AppType myAppType;	
	
	/**
	 * Lets the inner listener classes and dialog helpers reach this activity.
	 */
	protected Activity activity;	
	protected ImageLoaderHelper imageLoader;
	
	public enum TagDealType {APPS, RELATED_APPS}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate (savedInstanceState);	
		
        // Throws ClassCastException unless the application class is Top10Session.
        session = (Top10Session) getApplicationContext();
		
		//this still needs to be set for dialogs and what-not
        activity = this;
        
        // load up content
        AppContentResponse app_content = ContentUtil.getMobileContent(this, myAppType);
        session.setAppContent(app_content);
        // Logs the whole content object at debug level.
        Log.d(TAG, app_content.toString());
		
        // start analytics
		AnalyticsLogger.initialize(this, Top10Session.getAppPackageName(), session.getFlurryKey());
		AnalyticsLogger.onAppStarted(this, Top10Session.getAppPackageName());
		Log.d(TAG, "started with flurry " + session.getFlurryKey());
		       
        // imageLoader can be used from any of the Activities 
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the current display size in pixels.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// set corresponding layout based on screen size (0 = phone, 1 = tablet)
		if (dm.widthPixels < 1280){
			session.setDevice_layout(0, dm.widthPixels);
			imageLoader=ImageLoaderHelper.getImageLoaderHelper(activity.getApplicationContext(), 50);
		}
		else {
			session.setDevice_layout(1,dm.widthPixels);
			imageLoader=ImageLoaderHelper.getImageLoaderHelper(activity.getApplicationContext(), 200);
		}
	}
	
	@Override
	public void onBackPressed() {
	   // super.onBackPressed is not called, so back shows the TellFriends dialog instead of
	   // finishing the activity.
	   TellFriends.showDialog(this, true);
	   return;
	}	
	
	void sendFeedback(){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");

			String publisherEmail = Top10Session.getAppContent().getPublisherEmail() ;
			String[] recipients = new String[1];
			recipients[0] = publisherEmail;

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback on " + Top10Session.getAppName());
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Dear App Team, ");

		try
		{
			// The chooser lets the user pick the mail app; if none can handle it, the exception is
			// swallowed and nothing is shown.
			startActivity(Intent.createChooser(emailIntent, "Give Feedback..."));
		} 
		catch (ActivityNotFoundException e)
		{
			// no email client installed
		}		
	}

	void sendSuggestAnAppEmail(){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		
		String publisherEmail = Top10Session.getAppContent().getPublisherEmail() ;
		String[] recipients = new String[1];
		recipients[0] = publisherEmail;
		
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "App suggestion for " + Top10Session.getAppName());
		// The body ends with two newlines so the user types the suggestion below the greeting.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Dear App Team, Here's an app you should consider for " +  Top10Session.getAppName() +":\n\n");

		try
		{
			startActivity(Intent.createChooser(emailIntent, "Suggest an app..."));
		}
		catch (ActivityNotFoundException e)
		{
			// no email client installed
		}	
	}
	
	protected class DealListener extends BaseResponseListener
	{
		public DealListener() {}

		@Override
		public void onComplete (String response)
		{
			Context context = activity.getApplicationContext();

	        //parse json response
	        Deal deal = JSONUtil.extractDeal(response, session);
	        
	        // A non-null deal is cached in the session and its raw JSON is saved to a file named
	        // by the deal id; a null deal goes to the base listener's JSONException.
	        if (deal != null)
	        {
	        	// caching
	        	session.add_deal(deal);
	        	
	        	// save to file
	        	String deal_id = deal.getDeal_id();
				ContentUtil.saveToFile(context, deal_id, response);				
	        } else {
				JSONException("");
	        }
		}
	}
	
	/**
	 * Remove packages from TopTen WatchList which are already installed 
	 */
	protected void checkPackagesInstalled() 
	{	
		Context context = getApplicationContext();
		
		// get WatchList
		Set<String> saved_watch_list = AppList.getWatchList(context);
		
		// test for installed packages
		if (saved_watch_list != null){				
			// Each watched package is checked, so several installed apps can be removed in one
			// pass.
			Iterator<String> i = saved_watch_list.iterator();
			boolean deleted = false;
			while (i.hasNext()) //loop
			{   				
				String package_name = i.next(); 
				
				// check for installed package
				if (ServerHelper.isInstalledPackage(package_name, context)) 
				{
					// fire event for watchlist installed rule
					deleted = AppList.removeApp(context, package_name);
					// The installed event and analytics log fire only when AppList reports the
					// removal succeeded.
					if(true == deleted)
					{
						Map<String,String> param = new HashMap<String,String>();
						param.put(Events.DATA_APP_NAME,package_name);
						Events.processevent(context, Events.Event.APP_INSTALLED,param);	
						AnalyticsLogger.logAppInstalled(package_name);			
					}				
				}
			}
		}
	}
	
	protected class ContentListener extends BaseResponseListener
	{
		public ContentListener() {}

		@Override
		public void onComplete (String response)
		{
			Context context = activity.getApplicationContext();
						
			// Only valid responses are stored, under myAppType, the same type onCreate passes to
			// getMobileContent.
			if (JSONUtil.isValidResponse(response)) {
				ContentUtil.putMobileContent(context, myAppType, response);
		    } else {
		    	JSONException("");
		    }			
		}
	}
	
	/**
	 * Required by AdWhirlInterface; does nothing.
	 */
	@Override
	public void adWhirlGeneric() {
		//dummy		
	}	
	
	// clean up xml layout
	protected void unbindDrawables(View view) {
		// Detaching the background callback stops the drawable from keeping a reference to this
		// view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are unbound depth-first before their parent's views are removed.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// removeAllViews throws for some ViewGroups such as AdapterView, so failures are
			// ignored and cleanup continues.
			try{
				((ViewGroup) view).removeAllViews();
			}catch(Exception e){}
		}
	}
	
	protected void initAdWhirl(String adwhirlKey) {
		try{	    	 
        	// The ad configuration expires after 300000 ms, that is 1000 × 60 × 5, or five
        	// minutes.
        	AdWhirlManager.setConfigExpireTimeout(1000L * 60 * 5);
	    	 
        	String adwhirl_id = adwhirlKey;
			// A null or empty key adds no banner.
			if (adwhirl_id != null && adwhirl_id.length() > 0) {
				
				LinearLayout layout = (LinearLayout)findViewById(R.id.layout_ad);
				AdWhirlLayout adWhirlLayout = new AdWhirlLayout(this, adwhirl_id);
				adWhirlLayout.setAdWhirlInterface(this);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

				// The 320 × 52 dp banner bounds are scaled to pixels, so a density of 2.0 gives at
				// most 640 × 104 px.
				int diWidth = 320;
				int diHeight = 52;
				float density = getResources().getDisplayMetrics().density;
				adWhirlLayout.setMaxWidth((int)(diWidth * density));		        
				adWhirlLayout.setMaxHeight((int)(diHeight * density));
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);

				layout.addView(adWhirlLayout, params);
				layout.invalidate();
			} 
		} catch (Exception e){
			Log.e(TAG, "Unable to create AdWhirlLayout", e);
		}
	}
		
	protected void showNoNetworkAlertDialog(){
		AppAlertDialog.showAlertDialog(activity, "Uh-Oh", "To use this feature you must be connected to the internet.", "Close", false);
	}
}
