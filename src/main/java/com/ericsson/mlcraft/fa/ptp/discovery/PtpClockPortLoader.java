package com.ericsson.mlcraft.fa.ptp.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Places every PTP clock port under the single EthernetSwitch of the same resource. Ports have no
 * children.
 */
public class PtpClockPortLoader extends MLNE_RelationLoader {

	/**
	 * Default constructor that automatically registers the loader
	 * within the registry.
	 */
	public PtpClockPortLoader() {
		register();
	}

	/**
	 * Registers this relation loader within the registry. This
	 * method is automatically called from class constructor.
	 */
	private void register() {
		registerPattern("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable",null);
	}

	/**
	 * Finds the parent of the node represented by the MOID
	 * provided.
	 * 
	 * @param node the node to find parents MOID for
	 * @return the parents MOID
	 */
	@Override
	protected MOID getParent(MOID node) {
		// The parent id does not depend on node; only the current resource id varies.
		MOID parent = new  MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", 
					chopString("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch",'.'), 
					resource.getRID());
		return parent;
	}

	/**
	 * Returns the children of the node represented by the MOID
	 * provided; this loader reports none.
	 * 
	 * @param parent the node to find children MOID for
	 * @return an empty list
	 */
	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();
		return m;
	}

}
