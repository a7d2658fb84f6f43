/*
 * Lists a POD chassis's slots: it registers the Chassis and MLPOD classes, then builds one Slot
 * child per slot counted by the parent's NoOfSlots attribute.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class POD_ChassisLoader extends ChassisLoader{

	protected void init() {
	  registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis",null);
	  registerPattern("com.ericsson.mlne.im.barebone.chassis.MLPOD",null);
	}

	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();
	
		// Slot numbering starts at 2, so NoOfSlots = 3 asks getSlotIdx for slots 2, 3 and 4; zero
		// slots returns an empty list.
		int firstSlot = 2;
		Long noOfSlots = (Long) getAttribute(parent, "NoOfSlots");
		for (int i = 0; i < noOfSlots.intValue(); i++) {
			MOID slotMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot",
					"Slot:"+StaticSnmpIdxHelper.instance().getSlotIdx(firstSlot+i),resource.getRID());
			m.addAll(addParentChild(parent,slotMoid));
		}
		return m;
	}

}
