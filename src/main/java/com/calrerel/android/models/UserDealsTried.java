/*
 * Record of a tried deal and the date it was tried, built empty or from JSON.
 */
package com.calrerel.android.models;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDealsTried {
	public String deal_id;
	public String date_tried;
	
	
	@Override
	public String toString() {
		String str = "";
		str += "deal_id: " + deal_id + "\n";
		str += "date_tried: " + date_tried + "\n";
		return str;
	}
	
	public UserDealsTried(){
		
	}
	
	/**
	 * Both keys are required, or else getString throws JSONException.
	 */
	public UserDealsTried(JSONObject obj_json) throws JSONException {
		this.deal_id = obj_json.getString("deal_id");
		this.date_tried = obj_json.getString("date_tried");
	}
}
