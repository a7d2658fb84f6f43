/*
 * Supplies the single EplService instance for a resource. getInstances uses only the search MOID's
 * resource id and returns one MOID, named by chopString of the class name and registered through
 * addInstance.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EplServiceInstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants, IMC {
	
	/**
	 * Default constructor
	 */
	public EplServiceInstanceLoader() {
		init();
	}

	/**
	 * Register instance names for this Loader
	 */
	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet.EplService");
	}

	/**
	 * Create the instances of the class name: 'EplService'
	 */
	@Override
	protected MOIDList getInstances(MOID searchMoid) {
        MOIDList m = new MOIDList();
      	m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.ethernet.EplService",
					             chopString("com.ericsson.mlne.im.fa.ethernet.EplService",'.'),
					             searchMoid.getResourceId())));
      	return m;
	}
}
