/*
 * Maps a receive-direction MOID to its transmit-direction class and keeps the object id and
 * resource.
 */
package com.ericsson.mlne.im.fa.ethernet.utils.translator;

import no.dravivio.mgt.MOID;

public class PMDirectionMOIDTranslator implements IMOIDTranslator {

	public PMDirectionMOIDTranslator() {
		
	}

	public MOID translate(MOID original) {
		String oriClassname = original.getClassname();
		String aimClassname;
		if(oriClassname.indexOf("Rx") != -1){
			// String.replace swaps every "Rx" in the class name, not only the first one.
			aimClassname = oriClassname.replace("Rx", "Tx");
		}else{
			aimClassname = oriClassname;
		}
		return new MOID(aimClassname, original.getObjectId().toString(), original.getResourceId());
	}

}
