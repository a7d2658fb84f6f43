/*
 * Resolves the parent and children of a chassis node. The parent is the network element that
 * IMUtil finds for the node. Children are built in a fixed order: first the backplane at the
 * helper's backplane index, then one fan unit for chassis types outside a listed set, then
 * NoOfSlots slots. The slot numbering starts at 1 or 0 depending on the chassis type. Each child
 * is linked through addParentChild, and the results are gathered in one list.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ChassisLoader extends MLNE_RelationLoader {

	/**
	 * Names of the attributes read from the parent chassis in getChildren.
	 */
	protected static final String CHASSIS_NO_OF_SLOTS = "NoOfSlots";
	protected static final String CHASSIS_TYPE = "Type";
	protected static final String SLOT_MOC = "Slot";
	
	/**
	 * Fan moc strings as the entity cache reports them; they key the mocToClass lookup for the fan
	 * child.
	 */
	private static final String FAU1 = "FAU1";
	private static final String FAU2 = "FAU2";
	private final static String FAU2_B = "FAU2 B";
	private static final String FAU4 = "FAU4";
	private final static String FAU4_B = "FAU4 B";
	private final static String FAU1101 = "FAU 1101";
	private final static String FAU1201 = "FAU 1201";
	private final static String FAU1301 = "FAU 1301";
	private final static String FAU1401 = "FAU 1401";

	private final static String FAU6651_1 = "FAU 6651/1";
	private final static String FAU6651_2 = "FAU 6651/2";

	

	public ChassisLoader() {
		super();
		init();
	}

	protected void init() {
		registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p_B", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p_B", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6651", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6691", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6692", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6693", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6654", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_B", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_C", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_D", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.ATU", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_1p", null);

		mocToClass.put(FAU1, "com.ericsson.mlne.im.barebone.fan.FAU1");
		mocToClass.put(FAU2, "com.ericsson.mlne.im.barebone.fan.FAU2_External");
		mocToClass.put(FAU2_B, "com.ericsson.mlne.im.barebone.fan.FAU2_B");
		mocToClass.put(FAU4, "com.ericsson.mlne.im.barebone.fan.FAU4");
		mocToClass.put(FAU4_B, "com.ericsson.mlne.im.barebone.fan.FAU4_B");
		// The 1x01 and 6651 fan models all share the FAU1x01 class.
		mocToClass.put(FAU1101, "com.ericsson.mlne.im.barebone.fan.FAU1x01");
		mocToClass.put(FAU1201, "com.ericsson.mlne.im.barebone.fan.FAU1x01");
		mocToClass.put(FAU1301, "com.ericsson.mlne.im.barebone.fan.FAU1x01");
		mocToClass.put(FAU1401, "com.ericsson.mlne.im.barebone.fan.FAU1x01");
		mocToClass.put(FAU6651_1, "com.ericsson.mlne.im.barebone.fan.FAU1x01");
		mocToClass.put(FAU6651_2, "com.ericsson.mlne.im.barebone.fan.FAU1x01");
		
	}

	@Override
	protected MOID getParent(MOID node) {
		// get the NE the chassis is instantiated on
		MOID parent = IMUtil.getInstance().getNe(node);
		return parent;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();

		long backplaneIdx = StaticSnmpIdxHelper.instance().getBackPlaneIdx();
		// The backplane entry is expected in the entity cache, since getMoc is called on it
		// directly.
		String backplaneMoc = mltnEntityCache.getPhysInfo(backplaneIdx)
				.getMoc();
		MOID backplaneMoid = new MOID(
				"com.ericsson.mlne.im.barebone.backplane.Backplane",
				backplaneMoc + ':' + backplaneIdx, resource.getRID());
		m.addAll(addParentChild(parent, backplaneMoid));
		// Type is read as an AxxEnum; its value() selects both whether a fan is added and the
		// first slot number.
		AxxEnum chassisType = (AxxEnum) getAttribute(parent, CHASSIS_TYPE);

		// Types 3, 6 to 14 and 19 get no fan child; every other type looks up its fan index from
		// the chassis type.
		switch (chassisType.value()) {
			case 3:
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
			default: {
				// there is one fan per chassis, so we need to identify what
				// FAU type the chassis has
				long fauIdx = StaticSnmpIdxHelper.instance().getFauIdx(
						chassisType);
				// A fan missing from the entity cache, or a fan moc with no mapping, is skipped
				// rather than causing an error.
				MLNE_PhysInfo fauInfo = mltnEntityCache.getPhysInfo(fauIdx);
				String fauMoc = fauInfo != null ? fauInfo.getMoc() : null;
				String className = mocToClass.get(fauMoc);
				if (className != null) {
					MOID fauMoid = new MOID(className, fauMoc + ':' + fauIdx,
							resource.getRID());
					m.addAll(addParentChild(parent, fauMoid));
				}
				break;
			}
		}
		int firstSlot;
		// Types 6 to 14 and 19 number slots from 1 and all others from 0, so type 3 has no fan but
		// still starts at 0.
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
				firstSlot = 1;
				break;
			default:
				firstSlot = 0;
		}

		// NoOfSlots is cast to Long and unboxed in the loop test, so it must be set; a value of 0
		// creates no slots.
		Long noOfSlots = (Long) getAttribute(parent, CHASSIS_NO_OF_SLOTS);
		for (int i = 0; i < noOfSlots; i++) {
			// With firstSlot 1 and NoOfSlots 3, slots use getSlotIdx(1), (2) and (3), each giving
			// object id "Slot:" plus the returned index.
			MOID slotMoid = new MOID(
					"com.ericsson.mlne.im.common.physical.Slot",
					SLOT_MOC + ':' + StaticSnmpIdxHelper.instance().getSlotIdx(firstSlot+i), resource
							.getRID());
			m.addAll(addParentChild(parent, slotMoid));
		}
		return m;
	}

}
