/*
 * Places every LAG under the EthernetSwitch object of the loader's resource. getParent ignores the
 * node it is given, and getChildren returns an empty list, so a LAG has no children.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LAGLoader extends MLNE_RelationLoader {

	public LAGLoader() {
		super();
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet_bridge.LAG", null);
	}

	@Override
	protected MOID getParent(MOID node) {
		
		MOID parent = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", 
    			chopString("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", '.'), resource.getRID());
		
		return parent;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();
		return m;
	}
}
