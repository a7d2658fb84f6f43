/*
 * Gives a parent to PT LAN and RF interface nodes, and to no other class. getParent reads the
 * node's Moi, looks up the physical entry for "PT Radio Channel" in the entity cache, and names
 * the PT MOID from that entry's index. The PT MOID keeps the node's resource id. getChildren
 * returns an empty list, so all links come from the child side.
 */
package com.ericsson.mlne.im.app.attached.logic.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Relation loader placing PT LAN and RF interfaces under their PT.
 */

public class AttachedUnitLoader extends MLNE_RelationLoader
                                    implements MLCraftConstants {

	
	/**
	 * Registers the three handled classes as soon as the loader is built.
	 */
	public AttachedUnitLoader() {
		init();
	}

	@Override
	protected MOID getParent(MOID node) 
	{
		// Returns null for every class except the two PT interface classes.
		if (!node.getClassname().equals("com.ericsson.mlne.im.app.attached.pt.interfaces.PT_LanInterface") 
				&& !node.getClassname().equals("com.ericsson.mlne.im.app.attached.pt.interfaces.PT_RF")) {
			return null;
		}

        String moiStr = (String)resource.getAttribute(node, "Moi");
        MLNE_PhysInfo phyInfo = mltnEntityCache.getPhysInfo("PT Radio Channel",moiStr);
 
        // For a cached index of 3, the MOID name is the chopped PT class name followed by ":3".
        MOID parent = new MOID("com.ericsson.mlne.im.app.attached.pt.physical.PT", 
        		               chopString("com.ericsson.mlne.im.app.attached.pt.physical.PT", '.')
        		               + ":" + phyInfo.getIdx(),
        		               node.getResourceId());
        
        return parent;
		
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
			
	    MOIDList m = new MOIDList();

		return m;
	}

	protected void init() {
		registerPattern("com.ericsson.mlne.im.app.attached.pt.physical.PT", null);
		registerPattern("com.ericsson.mlne.im.app.attached.pt.interfaces.PT_LanInterface", null);
		registerPattern("com.ericsson.mlne.im.app.attached.pt.interfaces.PT_RF", null);
		
	}
}
