package com.ericsson.mlne.im.app.attached.logic.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

/**
 * Relation loader for the logical AttachedUnits MOC. Its parent is the NE;
 * its children are PTSlots, each discovered PT (interface type
 * "PT Radio Channel") placed under its own PTSlot.
 */

public class AttachedUnitsLoader extends MLNE_RelationLoader
								 implements MLCraftConstants {

	private static final int NUMBER_ROWS_REQUESTED = 100;
    private static final int MAX_PTS = 14;
	
	public AttachedUnitsLoader() {
		init();
	}

	@Override
	protected MOID getParent(MOID node) 
	{
	    // return the parent of logical AttachedUnits MOC we have selected
		MOID parent = IMUtil.getInstance().getNe(node);
		
		return parent;
		
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
			
	    MOIDList m = new MOIDList();

		RID parentRID = parent.getResourceId();
		
		MOID neMoid = MgtUtil.getInstance().getNe(parent);

		// Check whether any PT is attached to the NE
		Boolean anyPts = false;
		try{
			// A failing read leaves anyPts false, so no slots are added; a null result would throw
			// on unboxing below.
			anyPts = (Boolean)MgtUtil.getInstance().getAttribute(neMoid,"PTsAttached");
		}catch (Exception e){
		}
		
		
		/*
		 * Each discovered PT gets its own PTSlot, numbered from 1; the
		 * remaining slots up to MAX_PTS are added without a PT.
		 */
		if(anyPts){
			
			List<MLNE_IfInfo> PTList = MLNE_EntityCache.instance(parentRID).getIfInfos("PT Radio Channel", ".*");
			// Slots are numbered from 1 in the cache's order of PTs, not by PT index.
			int ptSlotIndex = 1;
			
			for(int i = 0; i < PTList.size(); i++){
				
				String PTMoc = PTList.get(i).getMoc();
				String PTMoi = PTList.get(i).getMoi();
				MLNE_PhysInfo PTInstance =  MLNE_EntityCache.instance(parentRID).getPhysInfo(PTMoc, PTMoi);
				
				MOID ptRadioChannel = new MOID("com.ericsson.mlne.im.app.attached.pt.physical.PT",
						chopString("com.ericsson.mlne.im.app.attached.pt.physical.PT", '.') + ":" + PTInstance.getIdx(), 
						resource.getRID());
			
				MOID ptSlotMoid = new MOID("com.ericsson.mlne.im.app.attached.pt.physical.PTSlot", 
						chopString("com.ericsson.mlne.im.app.attached.pt.physical.PTSlot", '.') + ":" + ptSlotIndex, 
						resource.getRID());
			
				ptSlotIndex++;
				// Each PT adds two relations: NE to slot and slot to PT.
				m.addAll(addParentChild(parent, ptSlotMoid));
				m.addAll(addParentChild(ptSlotMoid, ptRadioChannel));
			}
			
			// Empty slots up to MAX_PTS
			if(ptSlotIndex <= MAX_PTS){
				for(int i = ptSlotIndex;i <= MAX_PTS;i++){				
					MOID ptSlotMoid = new MOID("com.ericsson.mlne.im.app.attached.pt.physical.PTSlot", 
							chopString("com.ericsson.mlne.im.app.attached.pt.physical.PTSlot", '.') + ":" + i, 
							resource.getRID());
					m.addAll(addParentChild(parent, ptSlotMoid));				
	
				}
			}
		}
		// When no PT is attached the list is empty, so not even empty slots are shown.
		return m;
	}

	protected void init() {
		registerPattern("com.ericsson.mlne.im.app.attached.logic.AttachedUnits", null);
	}
}
