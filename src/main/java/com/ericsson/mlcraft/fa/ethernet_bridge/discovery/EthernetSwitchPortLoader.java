/*
 * Registers the EthernetSwitchPort class with the relation loader but reports no parent and no
 * children for it; within these files a port is linked only as a child, by
 * EthernetSwitchLoader.getChildren.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetSwitchPortLoader extends MLNE_RelationLoader implements
		MLCraftConstants, IMC {

	public EthernetSwitchPortLoader() {
		super();
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", null);
	}

	@Override
	protected MOID getParent(MOID node) {
		MOID parent = null;
		return parent;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();
		return m;
	}
}
