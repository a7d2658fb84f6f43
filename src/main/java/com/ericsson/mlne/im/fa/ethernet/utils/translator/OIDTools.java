/*
 * Helpers that split a MOID object id of the form "attribute:oid" and trim the oid's dot-separated
 * segments.
 */
package com.ericsson.mlne.im.fa.ethernet.utils.translator;

import no.dravivio.mgt.MOID;

public class OIDTools {
	public static final String	getOID(MOID original){
		// Text between the first and second ':'; an object id with no ':' makes this throw
		// ArrayIndexOutOfBoundsException.
		return original.getObjectId().toString().split(":")[1];
	}
	
	public static final String getAttributeID(MOID original){
		return original.getObjectId().toString().split(":")[0];
	}
	
	public static final String[] getOIDArray(MOID original){
		String oid = getOID(original);
		return getOIDArray(oid);
	}
	
	
	public static final String[] getOIDArray(String oid){
		String[] seg = oid.split("\\.");
		return seg;
	}
	
	/**
	 * Keeps the first maxLength segments joined by dots, so "1.2.3" with maxLength 2 gives "1.2";
	 * fewer segments throws IllegalArgumentException.
	 */
	public static final String trimIndexString(MOID original, int maxLength){
		String[] seg = getOIDArray(original);
		if(seg.length < maxLength){
			throw new IllegalArgumentException("The oid specified is not correct.");
		}
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < maxLength; i++){
			buffer.append(seg[i]);
			buffer.append(".");
		}
		// Drops the trailing dot added after the last segment.
		String returnValue = buffer.substring(0, buffer.length() - 1);
		return returnValue;
		
		
	}
	
}
