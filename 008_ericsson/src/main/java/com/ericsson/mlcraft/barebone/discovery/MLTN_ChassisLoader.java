/*
 * Builds the children of a chassis MOID in a fixed order: backplane, then an optional fan unit,
 * then one child per slot. Each child is linked to the chassis through addParentChild. The chassis
 * Type enum value controls two things: whether a fan unit is looked up, and whether slot numbering
 * starts at 0 or 1. Physical MOC names come from the shared entity cache at indices supplied by
 * StaticSnmpIdxHelper.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class MLTN_ChassisLoader extends ChassisLoader {

	/**
	 * Name of the parent attribute that sets how many slot children are created.
	 */
	protected static final String CHASSIS_NO_OF_SLOTS = "NoOfSlots";
	protected static final String CHASSIS_TYPE = "Type";
	protected static final String SLOT_MOC = "Slot";

	private static final String FAU1 = "FAU1";
	private static final String FAU2 = "FAU2";
	private static final String FAU4 = "FAU4";

	public MLTN_ChassisLoader() {
		init();
	}

	protected void init() {

		registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p_B", null);

		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p_B", null);

		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_B", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_C", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_D", null);

		registerPattern("com.ericsson.mlne.im.barebone.chassis.ATU", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_1p", null);

		// Map fan unit MOC names to class names
		mocToClass.put("FAU1", "com.ericsson.mlne.im.barebone.fan.FAU1");
		mocToClass.put("FAU2", "com.ericsson.mlne.im.barebone.fan.FAU2_External");
		mocToClass.put("FAU4", "com.ericsson.mlne.im.barebone.fan.FAU4");
	}

	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();

		long backplaneIdx = StaticSnmpIdxHelper.instance().getBackPlaneIdx();
		String backplaneMoc = mltnEntityCache.getPhysInfo(backplaneIdx).getMoc();

		// The backplane key is built the same way as the chassis key: the backplane MOC, a colon
		// and the backplane index.
		MOID backplaneMoid = new MOID("com.ericsson.mlne.im.barebone.backplane.Backplane", backplaneMoc + ':' + backplaneIdx, resource.getRID());
		m.addAll(addParentChild(parent, backplaneMoid));

		AxxEnum chassisType = (AxxEnum) getAttribute(parent, CHASSIS_TYPE);
		switch (chassisType.value()) {
		case 3: // these chassis types have no fan unit
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 19:
			break;
		// No fan child is added when the cache has no record at the fan index. The same happens
		// when the record's MOC is not FAU1, FAU2 or FAU4, because the class name is then null.
		default:
			long fauIdx = StaticSnmpIdxHelper.instance().getFauIdx(chassisType);
			MLNE_PhysInfo fauInfo = mltnEntityCache.getPhysInfo(fauIdx);
			String fauMoc = fauInfo != null ? fauInfo.getMoc() : null;

			Object classNameObject = mocToClass.get(fauMoc);

			String className = classNameObject != null ? classNameObject.toString() : null;

			if (className != null) {
				MOID fauMoid = new MOID(className, fauMoc + ':' + fauIdx, resource.getRID());
				m.addAll(addParentChild(parent, fauMoid));
			}
		}

		// Types 6 to 14 and 19 number slots from 1. Type 3 has no fan unit but still numbers slots
		// from 0, like every other type.
		int firstSlot;
		switch (chassisType.value()) {
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 19:
			firstSlot = 1; // slot numbering starts at 1
			break;
		default:
			firstSlot = 0;
			break;
		}

		Long noOfSlots = (Long) getAttribute(parent, CHASSIS_NO_OF_SLOTS);
		// Slot i uses slot number firstSlot + i. For example, type 6 with NoOfSlots 3 asks
		// getSlotIdx for 1, 2 and 3, while a type-numbered-from-0 chassis asks for 0, 1 and 2.
		for (int i = 0; i < noOfSlots.intValue(); i++) {
			MOID slotMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot", SLOT_MOC + ':' + StaticSnmpIdxHelper.instance().getSlotIdx(firstSlot + i), resource.getRID());
			m.addAll(addParentChild(parent, slotMoid));
		}

		return m;
	}
}
