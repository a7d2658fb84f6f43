/*
 * Supplies the single ConnectedLan instance for a resource. Whatever the search MOID asks for,
 * getInstances returns one MOID named by chopString of the class name. That MOID carries the
 * search MOID's resource id and is registered through the base class addInstance.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ConnectedLanInstanceLoader extends MLNE_InstanceLoader {
	
	/**
	 * Default constructor
	 */
	public ConnectedLanInstanceLoader() {
		init();
	}

	/**
	 * Register instance names for this Loader
	 */
	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet.ConnectedLan");
	}

	/**
	 * Create the instances of the class name: 'ConnectedLan'
	 */
	@Override
	protected MOIDList getInstances(MOID searchMoid) {
        MOIDList m = new MOIDList();
      	m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedLan",
					             chopString("com.ericsson.mlne.im.fa.ethernet.ConnectedLan",'.'),
					             searchMoid.getResourceId())));
      	return m;
	}
}
