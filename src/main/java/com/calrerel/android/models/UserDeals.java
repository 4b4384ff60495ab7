/*
 * Record of one purchased deal. It is filled field by field or from a JSON object, and toString
 * prints one field per line.
 */
package com.calrerel.android.models;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDeals {
	public String deal_id;
	public String package_id;
	public String order_id;
	public String date_purchased;
	
	
	@Override
	public String toString() {
		String str = "";
		str += "deal_id: " + deal_id + "\n";
		str += "package_id: " + package_id + "\n";
		str += "order_id: " + order_id + "\n";
		str += "date_purchased: " + date_purchased + "\n";
		return str;
	}
	
	public UserDeals(){
		
	}
	
	/**
	 * All four keys must be present; a missing key makes getString throw JSONException, and no
	 * object is built.
	 */
	public UserDeals(JSONObject obj_json) throws JSONException {
		this.deal_id = obj_json.getString("deal_id");
		this.package_id = obj_json.getString("package_id");
		this.order_id = obj_json.getString("order_id");
		this.date_purchased = obj_json.getString("date_purchased");
	}
}
