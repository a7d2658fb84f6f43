/*
 * Supplies the single ConnectedWan instance for a resource. Any search MOID yields one MOID named
 * by chopString of the class name, carrying the search MOID's resource id and registered through
 * addInstance.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ConnectedWanInstanceLoader extends MLNE_InstanceLoader {
	
	/**
	 * Default constructor
	 */
	public ConnectedWanInstanceLoader() {
		init();
	}

	/**
	 * Register instance names for this Loader
	 */
	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet.ConnectedWan");
	}

	/**
	 * Create the instances of the class name: 'ConnectedWan'
	 */
	@Override
	protected MOIDList getInstances(MOID searchMoid) {
        MOIDList m = new MOIDList();
      	m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedWan",
					             chopString("com.ericsson.mlne.im.fa.ethernet.ConnectedWan",'.'),
					             searchMoid.getResourceId())));
      	return m;
	}
}
