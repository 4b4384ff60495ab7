/*
 * Ordered list of Deal objects with a lookup by deal id.
 */
package com.calrerel.android.models;

import java.util.ArrayList;

public class IDShelf extends ArrayList<Deal> {

	public IDShelf(){
		
	}
	
	public ArrayList<Deal> getAllDeals(){
		return this;
	}
	
	/**
	 * Scans the list in order and returns the first match, or null if there is none; a null
	 * argument throws.
	 */
	public Deal getByID(String deal_id){
		for (Deal d : this) {
			if(deal_id.equals(d.deal_id)){
				return d;
			}
		}
		return null;
	}
	
}
