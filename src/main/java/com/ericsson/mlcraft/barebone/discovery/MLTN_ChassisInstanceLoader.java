/*
 * Creates the single top-level chassis instance for an NE. It reads the physical entry cached at
 * the chassis index from StaticSnmpIdxHelper and looks up that entry's moc in mocToClass to pick a
 * model class. It then builds a MOID named "moc:index" under the resource id. The constructor runs
 * init so the patterns and the moc table are filled before getInstances is called. A moc missing
 * from the table falls back to the unsupported AMM class, so a chassis that has a cache entry is
 * always represented.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

/**
 * This class is used to populate Chassis that is on top of the hierarchy tree.
 * meaning if the hierarchy is something like this NE > Chassis > FAU
 * then this class populate the Chassis which is under NE
 */

public class MLTN_ChassisInstanceLoader extends MLNE_InstanceLoader{

	/**
	 * Fallback name and class used in getInstances when the cached chassis moc has no entry in
	 * mocToClass.
	 */
	private static final String UNSUPPORTED_AMM = "Unsupported AMM";
	private static final String UNSUPPORTED_AMM_CLASSNAME = "com.ericsson.mlne.im.barebone.chassis.AMM_Unsupported";

	public MLTN_ChassisInstanceLoader() {
		init();
	}	

	/**
	 * Registers every chassis class this loader can produce and maps each reported moc string to
	 * one of them.
	 */
	private void init() {
		registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p_B");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_B");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_C");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_D");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p_B");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6691");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6692");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6693");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6654");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.ATU");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_1p");

		mocToClass.put("AMM 20p", "com.ericsson.mlne.im.barebone.chassis.AMM_20p");
		mocToClass.put("AMM 20p B", "com.ericsson.mlne.im.barebone.chassis.AMM_20p_B");
		mocToClass.put("AMM 6p", "com.ericsson.mlne.im.barebone.chassis.AMM_6p");
		mocToClass.put("AMM 6p B", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_B");
		mocToClass.put("AMM 6p C", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_C");
		mocToClass.put("AMM 6p D", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_D");
		mocToClass.put("AMM 2p", "com.ericsson.mlne.im.barebone.chassis.AMM_2p");
		mocToClass.put("AMM 2p B", "com.ericsson.mlne.im.barebone.chassis.AMM_2p_B");
		mocToClass.put("MINI-LINK 6691", "com.ericsson.mlne.im.barebone.chassis.AMM_6691");
		mocToClass.put("MINI-LINK 6692", "com.ericsson.mlne.im.barebone.chassis.AMM_6692");
		mocToClass.put("MINI-LINK 6693", "com.ericsson.mlne.im.barebone.chassis.AMM_6693");
		mocToClass.put("MINI-LINK 6654", "com.ericsson.mlne.im.barebone.chassis.AMM_6654");
		mocToClass.put("ATU 4", "com.ericsson.mlne.im.barebone.chassis.ATU");
		// Several ATU moc strings share one class, so only the moc kept in the MOID name tells
		// these variants apart.
		mocToClass.put("ATU 4-8", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU 4-16", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU 4-34", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU B 4", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU B 4-8", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU B 4-16", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU B 4-34", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("AMM 1p", "com.ericsson.mlne.im.barebone.chassis.AMM_1p");
		// A chassis whose moc is literally "Unsupported AMM" resolves through the known-moc branch
		// to the same fallback class.
		mocToClass.put(UNSUPPORTED_AMM, UNSUPPORTED_AMM_CLASSNAME);
	}

	/**
	 * 	Overridden method to add an Unsupported AMM instance when the chassis moc
	 * 	is not a known one. Returns null if no chassis is found on the NE.
	 */
	@Override
	protected MOIDList getInstances(MOID searchMoid) {

		MOIDList m = new MOIDList();

		// The search MOID's own resource id wins, and the loader's resource is used only when that
		// id is absent.
		RID rid = searchMoid.getResourceId();
		if (rid == null) {
			rid = resource.getRID();
		}

		// The chassis index is the key for the entity cache lookup and is read again below as the
		// suffix of the instance name.
		long chassisIdx = StaticSnmpIdxHelper.instance().getChassisIdx();
		MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(chassisIdx);

		// When the cache has no entry at the chassis index the method returns null instead of an
		// empty list, so callers must check for null.
		if (phy != null) {
			String chassisMoc = phy.getMoc();
			MOID chassisMoid = null;
			if (mocToClass.containsKey(chassisMoc)) { 
				String className=mocToClass.get(chassisMoc).toString();

				// For example, moc "AMM 6p" at index 5 gives class AMM_6p and the name "AMM 6p:5".
				chassisMoid = new MOID(className, chassisMoc + ':' + StaticSnmpIdxHelper.instance().getChassisIdx(),
						rid);				
			}
			else {
				// An unlisted moc keeps only the index, so a chassis at index 5 becomes
				// "Unsupported AMM:5" of the fallback class.
				chassisMoid = new MOID(UNSUPPORTED_AMM_CLASSNAME, UNSUPPORTED_AMM + ':' + StaticSnmpIdxHelper.instance().getChassisIdx(),
						rid);		
			}
			// The list holds only what addInstance returns for this one chassis MOID.
			m.addAll(addInstance(chassisMoid));
		}
		else {
			return null;
		}

		return m;
	}
}
