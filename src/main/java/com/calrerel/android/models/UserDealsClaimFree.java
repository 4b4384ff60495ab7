/*
 * Record of a deal claimed for free, holding its order id and claim date. It is built empty or
 * from JSON.
 */
package com.calrerel.android.models;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDealsClaimFree {
	public String deal_id;
	public String order_id;
	public String date_claimed_free;
	
	
	@Override
	public String toString() {
		String str = "";
		str += "deal_id: " + deal_id + "\n";
		str += "order_id: " + order_id + "\n";
		str += "date_claimed_free: " + date_claimed_free + "\n";
		return str;
	}
	
	public UserDealsClaimFree(){
		
	}
	
	/**
	 * All three keys are required; any missing key makes getString throw JSONException.
	 */
	public UserDealsClaimFree(JSONObject obj_json) throws JSONException {
		this.deal_id = obj_json.getString("deal_id");
		this.order_id = obj_json.getString("order_id");
		this.date_claimed_free = obj_json.getString("date_claimed_free");
	}
}
