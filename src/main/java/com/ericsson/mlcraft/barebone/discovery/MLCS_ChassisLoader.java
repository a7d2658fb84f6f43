/*
 * Registers the chassis and AMM classes this loader handles and, for a chassis, returns its
 * children: one backplane MOID, then one slot MOID per slot, each tied to the resource's RID and
 * linked to the parent through addParentChild. The Type attribute decides where the backplane MOC
 * comes from and whether slot indices start at zero or one.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * IM Loader SPI for ML-CS.
 * Discovers the backplane and the slots of a chassis.
 */
public class MLCS_ChassisLoader extends ChassisLoader {

	protected void init() {
		registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis", null);
		
		// Switch/AMM reg
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p_B", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p_B", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_B", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_C", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_D", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_1p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6691", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6692", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6693", null);
	}
	
	/**
	 * Returns a list of the children to the specified chassis.
	 */
	@SuppressWarnings({"deprecation","unused"})
	protected MOIDList getChildren(MOID parent) {
		MOIDList response = new MOIDList();
		AxxEnum type = (AxxEnum) getAttribute(parent,"Type");

		long backplaneIdx = StaticSnmpIdxHelper.instance().getBackPlaneIdx();
		String backplaneMoc = "Backplane AMM 1p";
		// For Type 0x13 the fixed MOC above is kept and the entity cache is not consulted; any
		// other type reads the MOC of the cache entry at the backplane index.
		if (type.value() != 0x13) {
			backplaneMoc = mltnEntityCache.getPhysInfo(backplaneIdx).getMoc(); 
		}
		// The instance name joins MOC and index with a colon, e.g. index 5 with the fixed MOC
		// gives "Backplane AMM 1p:5".
		MOID moidBackplane = new MOID("com.ericsson.mlne.im.barebone.backplane.Backplane", backplaneMoc
						+ ':' + backplaneIdx, resource.getRID());
		response.addAll(addParentChild(parent, moidBackplane));

		// Chassis types whose slot numbering starts at one
		int slotOffset = 0;
		switch(type.value()) {
		case 0x06:
		case 0x07:
		case 0x08:
		case 0x09:
		case 0x0a:
		case 0x0b:
		case 0x0c:
		case 0x0d:
		case 0x0e:
		case 0x13:
			slotOffset = 1;
			break;
		}
		
		// Get the slots
		Long numSlots = (Long) getAttribute(parent,"NoOfSlots");
		// With NoOfSlots 3 and offset 1 the helper is asked for slot indices 1, 2 and 3, while
		// offset 0 gives 0, 1 and 2; a count of zero adds only the backplane.
		for (int i=0; i<numSlots.intValue() ; i++) {
			MOID moidSlot = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:" + StaticSnmpIdxHelper.instance().getSlotIdx(slotOffset+i), resource.getRID());
			response.addAll(addParentChild(parent, moidSlot));
		}
		
		return response;
	}
}
