/*
 * Relation loader for the PTP class: getParent places every PTP node under the MLNE object built
 * from chopString of its class name and the loader's resource id, and getChildren always reports
 * an empty list.
 */
package com.ericsson.mlcraft.fa.ptp.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class PtpLoader extends MLNE_RelationLoader implements MLCraftConstants, IMC {

	public PtpLoader() {
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ptp.PTP",null);
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();
		return m;
	}

	@Override
	protected MOID getParent(MOID node) {
		// The node argument is ignored, so any PTP node on this resource gets the same parent.
		MOID parent = new MOID(
				"com.ericsson.mlne.im.MLNE", 
				chopString("com.ericsson.mlne.im.MLNE",'.'),
				resource.getRID());
		return parent;
	}
}
