/*
 * Lists apps for a tag with a GET to "apps", signed with the shared secret, and returns the raw
 * response through the listener.
 */
package com.calrerel.android.tasks;

import android.content.Context;

import com.calrerel.android.Top10Session;
import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.util.HashMap;
import java.util.Map;

public class TagDealListTask extends ServerTask {

	String tagKeyword = "";
	
	public TagDealListTask(Context c, Map<String, String> paramsMap, ResponseListener l, String keyword) {
		super(c, paramsMap, l);
		tagKeyword = keyword;
	}
	
	@Override
	public void runTask() {

		System.out.println("booking");
		// Only the shared secret is read from the session; no user or session id is sent.
		Top10Session session = (Top10Session)getContext().getApplicationContext();
		HTTPUtil http_request_util = new HTTPUtil();		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		
		try {
			// Add all optional parameters
			hashMap.putAll(getReqParams());
	
			// Default limit when none was given
			if (!hashMap.containsKey("limit")) {
				hashMap.put("limit", "35");
			}
			
			// Caller values win here, unlike tasks that overwrite after putAll; with no params the
			// request carries limit=35 and tag=tagKeyword, while a caller map with tag "games"
			// keeps "games" and ignores the constructor keyword.
			if (!hashMap.containsKey("tag")) {
				hashMap.put("tag", tagKeyword);
			}
			
			String response = http_request_util.request("apps", hashMap, "GET", session.getSharedSecret());
			
			getResponseListener().onComplete(response);							
			
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "TagDealListTask";
	}	
}
