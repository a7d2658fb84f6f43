/*
 * Builds the child list of a chassis MOID. A backplane is always added first, then a fan unit for
 * chassis types outside a fixed set whose fan moc is known, then one slot per value of the chassis
 * NoOfSlots attribute. Indexes come from StaticSnmpIdxHelper and mocs from mltnEntityCache. Each
 * child is linked through addParentChild and appended in that order. init registers the chassis
 * classes handled here and fills mocToClass with fan mocs only, so the table lookup in getChildren
 * resolves only fan classes.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Loads the backplane, fan unit and slots contained in a chassis.
 * <br>Slot and unit indexes are obtained from StaticSnmpIdxHelper
 */
public class MLTN_ChassisLoader extends ChassisLoader {
	
	/**
	 * attributes
	 */
	protected final static String CHASSIS_NO_OF_SLOTS = "NoOfSlots";
	/**
	 * Read from the parent chassis with getAttribute. Type is cast to AxxEnum and NoOfSlots to
	 * Long.
	 */
	protected final static String CHASSIS_TYPE = "Type";
	
	/**
	 * Mocs
	 */
	protected static final String SLOT_MOC = "Slot";
	/**
	 * Fan mocs as reported in the entity cache, used as keys into mocToClass.
	 */
	private static final String FAU1 = "FAU1";
	private static final String FAU2 = "FAU2";
	private static final String FAU2_B = "FAU2 B";
	private static final String FAU4 = "FAU4";
	private static final String FAU4_B = "FAU4 B";
	
	/**
	 * All four of these fan mocs map to the shared FAU1x01 class.
	 */
	private static final String FAU1101 = "FAU 1101";
	private static final String FAU1201 = "FAU 1201";
	private static final String FAU1301 = "FAU 1301";
	private static final String FAU1401 = "FAU 1401";
	

	public MLTN_ChassisLoader() {
		init();
	}
	
	protected void init() {
		// These are the same fifteen chassis classes that the chassis instance loader registers.
		registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p_B", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p", null);
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p_B", null);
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
		// The FAU2 moc maps to the FAU2_External class.
		mocToClass.put(FAU2, "com.ericsson.mlne.im.barebone.fan.FAU2_External");
		mocToClass.put(FAU2_B, "com.ericsson.mlne.im.barebone.fan.FAU2_B");
		mocToClass.put(FAU4, "com.ericsson.mlne.im.barebone.fan.FAU4");
		mocToClass.put(FAU4_B, "com.ericsson.mlne.im.barebone.fan.FAU4_B");
		
		mocToClass.put(FAU1101, "com.ericsson.mlne.im.barebone.fan.FAU1x01");
		mocToClass.put(FAU1201, "com.ericsson.mlne.im.barebone.fan.FAU1x01");
		mocToClass.put(FAU1301, "com.ericsson.mlne.im.barebone.fan.FAU1x01");
		mocToClass.put(FAU1401, "com.ericsson.mlne.im.barebone.fan.FAU1x01");
	}
	
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();

		long backplaneIdx = StaticSnmpIdxHelper.instance().getBackPlaneIdx();
		// The cache must hold an entry at the backplane index, because its moc is read here
		// without a null check.
		String backplaneMoc = mltnEntityCache.getPhysInfo(backplaneIdx).getMoc();
		MOID backplaneMoid = new MOID("com.ericsson.mlne.im.barebone.backplane.Backplane", backplaneMoc + ':' + backplaneIdx, resource.getRID());		
		m.addAll(addParentChild(parent, backplaneMoid));

		//obtain necessary chassis info
		AxxEnum chassisType = (AxxEnum)getAttribute(parent, CHASSIS_TYPE);

		//chassis types without a separate fan unit to add
		switch (chassisType.value()) {
		// These chassis types skip the fan step entirely, while every other type tries to add a
		// fan unit.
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
		default:{
			//get fan unit installed
			long fauIdx = StaticSnmpIdxHelper.instance().getFauIdx(chassisType);

			//get fan moc from cache and create instance
			MLNE_PhysInfo fauInfo = mltnEntityCache.getPhysInfo(fauIdx);
			// Each step guards against null, so a missing cache entry or an unmapped fan moc
			// leaves className null and no fan is added.
			String fauMoc = fauInfo != null ? fauInfo.getMoc() : null;
			Object classNameObject = fauMoc != null ? mocToClass.get(fauMoc) : null;
			String className = classNameObject != null ? classNameObject.toString() : null;
			// don't add if the fan moc is not known
			if( className != null ) {
				// The fan is named "moc:index" like the backplane, for example "FAU4:7" for moc
				// FAU4 at index 7.
				MOID fauMoid = new MOID( className, fauMoc + ':' + fauIdx, resource.getRID());		
				m.addAll(addParentChild(parent, fauMoid));
			}
			break;
		}

		}

		//add slots for chassis
		int firstSlot = 0;
		// Slot numbering starts at 1 for these types and at 0 otherwise. For example, type 6 with
		// NoOfSlots 4 asks getSlotIdx for 1 to 4, while a default type asks for 0 to 3.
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
		case 25:
		case 26:
		case 28:
		case 34:
			firstSlot = 1;
			break;
		default: 
			firstSlot = 0;
			break;
		}

		// A NoOfSlots value of zero adds no slots.
		Long noOfSlots = (Long)getAttribute(parent, CHASSIS_NO_OF_SLOTS);
		for(int i=0; i<noOfSlots.intValue(); i++) {
			// Every slot uses the common Slot class and the name "Slot:" plus the helper's index
			// for that slot number.
			MOID slotMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot", SLOT_MOC + ':' + StaticSnmpIdxHelper.instance().getSlotIdx(firstSlot+i), resource.getRID());		
			m.addAll(addParentChild(parent, slotMoid));
		}
		
		// The list holds the backplane, then the optional fan, then the slots in ascending order.
		return(m);
	}
}
