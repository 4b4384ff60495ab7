/*
 * Fetches the user's bookcase list with a GET to "bookcases", merging the caller's parameters with
 * the user id and session id from the shared Top10Session, and returns the raw response through
 * the listener.
 */
package com.calrerel.android.tasks;

import android.content.Context;

import com.calrerel.android.Top10Session;
import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.util.HashMap;
import java.util.Map;

public class DealListTask extends ServerTask {

	public DealListTask(Context c, Map<String, String> paramsMap, ResponseListener l) {
		super(c, paramsMap, l);
	}
	
	@Override
	public void runTask() {

		System.out.println("booking");
		Top10Session session = (Top10Session)getContext().getApplicationContext();
		HTTPUtil http_request_util = new HTTPUtil();		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		
		try {
			// Add all optional parameters
			hashMap.putAll(getReqParams());
	
			// These puts run after putAll, so they replace any u_id or session_id the caller
			// supplied; a null request map makes putAll throw NullPointerException, which lands in
			// onException.
			hashMap.put("u_id", session.get_user().id);
			hashMap.put("session_id", session.get_session_id());
	
			String response = http_request_util.request("bookcases", hashMap, "GET", session.getSharedSecret());
			
			getResponseListener().onComplete(response);				
			
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "DealListTask";
	}	
}
