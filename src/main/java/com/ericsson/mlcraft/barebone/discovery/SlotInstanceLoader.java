/*
 * Resolves a slot or sub-slot instance from a search MOID. init registers both classes and fills
 * the near-end and far-end moc lookup tables. getInstances looks the MOID's index up in the entity
 * cache and only handles entries of physical class 5. It picks Slot only for a static index that
 * is neither far-end nor a sub-slot, and SubSlot otherwise.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

public class SlotInstanceLoader extends MLNE_InstanceLoader {

	public SlotInstanceLoader() {
		super();
		init();
	}

	protected void init() {
		registerPattern("com.ericsson.mlne.im.common.physical.Slot");
		registerPattern("com.ericsson.mlne.im.common.physical.SubSlot");
		
		// PFU3 variants map to power classes here, and "SFP Slot" is the only far-end rule.
		nearEndMocLut.addRule("Slot", "com.ericsson.mlne.im.common.physical.Slot");
		nearEndMocLut.addRule("PFU2", "com.ericsson.mlne.im.common.physical.SubSlot");
		
		nearEndMocLut.addRule("PFU3", "com.ericsson.mlne.im.barebone.power.PFU3");
		nearEndMocLut.addRule("PFU3 B", "com.ericsson.mlne.im.barebone.power.PFU3_B");
		nearEndMocLut.addRule("PFU3 C", "com.ericsson.mlne.im.barebone.power.PFU3_C");
		nearEndMocLut.addRule("Sub-slot", "com.ericsson.mlne.im.common.physical.SubSlot");

		farEndMocLut.addRule("SFP Slot", "com.ericsson.mlne.im.common.physical.SubSlot");
	}

	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();
		try {
			// check the supplied index
			long idx = Util.getIndex(searchMoid);
			// An index absent from the cache, or of another physical class, leaves the list empty.
			MLNE_PhysInfo phyInfo = mltnEntityCache.getPhysInfo(new Long(idx).longValue());
			if (phyInfo != null && phyInfo.getPhyClass() == 5){
				 StaticSnmpIdxHelper sih = StaticSnmpIdxHelper.instance();
				 String className = null;
				if ( !sih.isStaticIdx(phyInfo.getIdx())){
			    	className = "com.ericsson.mlne.im.common.physical.SubSlot";			    	
				}
				else if (sih.isFarEndIfIdx(phyInfo.getIdx())){
			    	className = "com.ericsson.mlne.im.common.physical.SubSlot";
				}
				else if (sih.isSubSlotIdx(phyInfo.getIdx())){			    	
			    	className = "com.ericsson.mlne.im.common.physical.SubSlot"; 
				}
				else{
					className = "com.ericsson.mlne.im.common.physical.Slot";			    	   
				}
				
				if (className != null) {
					// The object id joins the cached moc and index; moc "Slot" with index 7 gives
					// "Slot:7".
					OID slotOid = new OID(phyInfo.getMoc() + ':' + phyInfo.getIdx());
					MOID slotMoid = new MOID(className, slotOid.getId(), resource.getRID());
					m.addAll(addInstance(slotMoid));
				}
			}
		} catch (NumberFormatException e) {
			// A NumberFormatException while reading the index is logged, and the empty list is
			// returned.
			log.error("Not supported slot instance search. MOID:" + searchMoid, e);
		}
		return m;
	}

}
