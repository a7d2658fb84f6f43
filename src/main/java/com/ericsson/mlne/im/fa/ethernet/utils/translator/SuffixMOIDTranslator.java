/*
 * Appends a fixed suffix to a MOID's object id and keeps its class name and resource.
 */
package com.ericsson.mlne.im.fa.ethernet.utils.translator;

import no.dravivio.mgt.MOID;

public class SuffixMOIDTranslator implements IMOIDTranslator {
	
	private String suffix = "";

	public SuffixMOIDTranslator(String suffix){
		this.suffix = suffix;
	}

	public MOID translate(MOID original){
		// With suffix ".1", object id "E:5" becomes "E:5.1".
		MOID moid = new MOID(original.getClassname(), original.getObjectId().toString() + suffix, original.getResourceId());
		return moid;
	}
}
