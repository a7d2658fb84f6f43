package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Loader for EplService: its parent is always Ethernet on this resource, and it never has
 * children.
 */
public class EplServiceLoader extends MLNE_RelationLoader implements MLCraftConstants, IMC {
	/**
	 * Default constructor
	 */
	public EplServiceLoader(){
		init();
	}

	/**
	 * Register child-parent relation patterns
	 */
	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet.EplService",null);
	}

	/**
	 * Create the parent of this instance
	 */
	@Override
	protected MOID getParent(MOID node) {
		/*Eth service's parent is Ethernet*/
		MOID ethernetMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet",chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet",'.'),resource.getRID());
		return ethernetMoid;
	}

	/**
	 * Create (dynamically) the child(ren) of this instance
	 */
	@Override
	protected MOIDList getChildren(MOID parent) {
		// An empty list is returned on purpose, so EplService never has relation children.
		MOIDList m = new MOIDList();
		return m;
	}
}
