/*
 * Collects warning texts in a HashSet so each text is kept once; set returns false for a
 * duplicate, and remove returns false when the text is absent.
 */
package com.ericsson.client.appl.wfm;

import java.util.HashSet;

/**
 * Maintains a list of warnings without duplicates.
 *
 */
public class WarningList {
	private HashSet<String> warningList = new HashSet<String>();
	
	public boolean set(String warning) {
		return warningList.add(warning);
	}
	
	public boolean remove(String warning) {
		return warningList.remove(warning);
	}
	
	/**
	 * Copies into a new array sized to the set; element order follows HashSet iteration and is not
	 * guaranteed to match insertion order.
	 */
	public String[] getList() {
		String [] strArray = new String[warningList.size()];
		return warningList.toArray(strArray);
	}
}
