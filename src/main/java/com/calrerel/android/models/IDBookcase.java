/*
 * Maps shelf names to IDShelf lists of Deal objects and adds lookups over them: fetching one shelf
 * by name, counting every deal, and merging all shelves into one list. Because the class is itself
 * a HashMap, shelves are added with the inherited put.
 */
package com.calrerel.android.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IDBookcase extends HashMap<String,IDShelf>{
	
	private static final long serialVersionUID = -4406790541464883327L;
	public IDBookcase(){
		
	}
	
	public Collection<IDShelf> getAllShelves(){
		return this.values();
	}

	public Set<String> getAllShelvesKeys(){
		return this.keySet();
	}

	/**
	 * Returns null when no shelf has that name.
	 */
	public IDShelf FetchShelf(String name){
		IDShelf s = null;
		try {
			s = this.get(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Sums the sizes of all shelves, so shelves of 3 and 2 deals give 5; a key mapped to null
	 * throws NullPointerException.
	 */
	public int allDealSize(){
		Iterator<String> iter = this.keySet().iterator();

		int count = 0;
		while (iter.hasNext()) {
			String key = iter.next();
			ArrayList<Deal> shelf = this.get(key);
			
			count += shelf.size();
		}
		
		return count;
	}

	/**
	 * Joins the shelves in HashMap iteration order, so shelves need not appear in the order they
	 * were put.
	 */
	public List<Deal> getAllDeals(){
			List<Deal> arr = new ArrayList<Deal>();

			Iterator<String> iter = this.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				
				ArrayList<Deal> shelf = this.get(key);
				arr.addAll(shelf);
			}

			return arr;
		}
	
}
