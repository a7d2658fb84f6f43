/*
 * Maps a MOID to a fixed class name and entry prefix, keeping only the leading index segments of
 * its object id.
 */
package com.ericsson.mlne.im.fa.ethernet.utils.translator;

import no.dravivio.mgt.MOID;

public class BaseNameOIDTranslator implements IMOIDTranslator {
	
	private String name = null;
	
	private String oid = null;
	
	/**
	 * Number of leading dot-separated index segments to keep; subclasses pass 1 or leave the
	 * default of 2.
	 */
	private int maxLength = 2;
	
	public BaseNameOIDTranslator(){
		
	}
	
	public BaseNameOIDTranslator(String name,String OID){
		this.name = name;
		this.oid = OID;
	}
	
	public BaseNameOIDTranslator(String name, String OID, int maxLength){
		this(name, OID);
		this.maxLength = maxLength;
	}
	
	/**
	 * With oid "E" and maxLength 2, object id "X:5.3.7" becomes "E:5.3"; the resource id is kept.
	 * Fewer segments than maxLength makes OIDTools throw IllegalArgumentException.
	 */
	public MOID translate(MOID original) {
		String rid = original.getObjectId().toString();
		rid = OIDTools.trimIndexString(original, maxLength);
		MOID translated = new MOID(name, oid+":" + rid, original.getResourceId());
		return translated;
	}

}
