/*
 * Registers for the PTP class and reports exactly one instance, whose object id is chopString
 * applied to the class name and whose resource id comes from the loader's resource.
 */
package com.ericsson.mlcraft.fa.ptp.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class PtpInstanceLoader extends MLNE_InstanceLoader {

	public PtpInstanceLoader() {
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ptp.PTP");
	}

	@Override
	protected MOIDList getInstances(MOID moid) {
		return super.addInstance(new MOID("com.ericsson.mlne.im.fa.ptp.PTP", 
				chopString("com.ericsson.mlne.im.fa.ptp.PTP", '.'), 
				resource.getRID()));
	}

}
