/*
 * Listener whose completion only prints a fixed marker and ignores the response text.
 */
package com.calrerel.common.listeners;

import org.json.JSONException;

public class FetchAppContentListener extends BaseResponseListener {

	public void onComplete(String response) {
		try {			
			System.out.println("fetchappcontentlistener");
		} catch(Exception e) {
			new JSONException("");
		}
		
		return;
	}

}
