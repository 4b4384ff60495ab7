/*
 * Holds bookcases keyed by name together with a metadata map for each bookcase, and offers lookups
 * into both. getAllBookcases and getAllBookcasesKeys return live views of the bookcases map.
 */
package com.calrerel.android.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class IDBookcaseResponse extends IDApiResponseBase {

	public Map<String, IDBookcase> bookcases;
	public Map<String, Map<String, ? >> bookcases_metadata;

	public IDBookcaseResponse() {
	}

	public Collection<IDBookcase> getAllBookcases() {
		return this.bookcases.values();
	}

	public Set<String> getAllBookcasesKeys() {
		return this.bookcases.keySet();
	}

	public Map<String, ? > getBookcase_meta(String bookCaseName) {
		return this.bookcases_metadata.get(bookCaseName);
	}
	
	/**
	 * Reads the "items" list from the named bookcase's metadata and returns the first item that
	 * has shelf_name as a key, or null if none does. For items [{a:…},{b:…}] and shelf_name "b",
	 * it returns the second map. An unknown bookcase name throws NullPointerException.
	 */
	public Map<String, ? > getShelf_meta(String bookCaseName, String shelf_name) {
		ArrayList< Map<String, ? > > items = (ArrayList<Map<String, ? >>) this.bookcases_metadata.get(bookCaseName).get("items");

		Map<String, ? > sh = null;
		for (Map<String, ? > item : items) {
			if (item.containsKey(shelf_name)) {
				sh = item;
				break;
			}
		}
		return sh;
	}
	
	public IDBookcase getBookcaseByName(String name){
		IDBookcase b = null;
		try {
			b = this.bookcases.get(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

}
