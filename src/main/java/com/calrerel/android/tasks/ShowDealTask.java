/*
 * Loads one deal's details with a GET to "deal/<deal_id>", sending the user id and session id from
 * Top10Session, and returns the raw response through the listener.
 */
package com.calrerel.android.tasks;

import android.content.Context;

import com.calrerel.android.Top10Session;
import com.calrerel.android.models.Deal;
import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.util.HashMap;
import java.util.Map;

public class ShowDealTask extends ServerTask {

	Deal deal;
	
	public ShowDealTask(Context c, Map<String, String> paramsMap, Deal d, ResponseListener l) {
		super(c, paramsMap, l);
		deal = d;
	}
	
	@Override
	public void runTask() {

		Top10Session session = (Top10Session)getContext().getApplicationContext();
		HTTPUtil http_request_util = new HTTPUtil();		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		
		try {
			
			hashMap.put("u_id", session.get_user().id);
			hashMap.put("session_id", session.get_session_id());			

			// The deal id is placed in the path without encoding; for deal_id 42 the path is
			// "deal/42", and a null deal throws NullPointerException into onException.
			String response = http_request_util.request("deal/" + deal.deal_id, hashMap, "GET", session.getSharedSecret());
			
			getResponseListener().onComplete(response);							
			
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "ShowDealTask";
	}	
}
