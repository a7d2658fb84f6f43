/*
 * Finds the one chassis instance of the managed element. init registers the chassis classes this
 * loader answers for. It also maps each chassis moc string reported by the entity cache to one of
 * those classes, and several moc strings can share a class. getInstances looks the chassis up in
 * the entity cache by the helper's chassis index. When the moc is mapped, it builds a MOID of the
 * mapped class with object id "moc:index" and passes it to addInstance.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class ChassisInstanceLoader extends MLNE_InstanceLoader {
	/**
	 * init runs in the constructor, so the patterns and mappings exist before getInstances can be
	 * called.
	 */
	public ChassisInstanceLoader() {
		super();
		init();
	}

	protected void init() {
		registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p_B");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_B");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_C");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_D");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6651");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6691");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6692");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6693");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6654");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p_B");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.ATU");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_1p");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.MLCN");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.MLCN_R2");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.MLPOD");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_CN_710");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_CN_810");
		
		// Keys must match the entity cache moc string exactly, spaces included; an unmapped moc
		// yields no instance.
		mocToClass.put("AMM 20p", "com.ericsson.mlne.im.barebone.chassis.AMM_20p");
		mocToClass.put("AMM 20p B", "com.ericsson.mlne.im.barebone.chassis.AMM_20p_B");
		mocToClass.put("AMM 6p", "com.ericsson.mlne.im.barebone.chassis.AMM_6p");
		mocToClass.put("AMM 6p B", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_B");
		mocToClass.put("AMM 6p C", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_C");
		mocToClass.put("AMM 6p D", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_D");
		mocToClass.put("AMM 2p", "com.ericsson.mlne.im.barebone.chassis.AMM_2p");
		mocToClass.put("AMM 2p B", "com.ericsson.mlne.im.barebone.chassis.AMM_2p_B");
		mocToClass.put("MINI-LINK 6651", "com.ericsson.mlne.im.barebone.chassis.AMM_6651");
		// The plain, /1 and /2 variants all resolve to the same AMM_6651 class.
		mocToClass.put("MINI-LINK 6651/1", "com.ericsson.mlne.im.barebone.chassis.AMM_6651");
		mocToClass.put("MINI-LINK 6651/2", "com.ericsson.mlne.im.barebone.chassis.AMM_6651");
        mocToClass.put("MINI-LINK 6691", "com.ericsson.mlne.im.barebone.chassis.AMM_6691");
        mocToClass.put("MINI-LINK 6692", "com.ericsson.mlne.im.barebone.chassis.AMM_6692");
		mocToClass.put("MINI-LINK 6693", "com.ericsson.mlne.im.barebone.chassis.AMM_6693");
		mocToClass.put("MINI-LINK 6654", "com.ericsson.mlne.im.barebone.chassis.AMM_6654");
		// Every ATU and ATU B capacity variant, and the bare "ATU" below, share the single ATU
		// class.
		mocToClass.put("ATU 4", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU 4-8", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU 4-16", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU 4-34", "com.ericsson.mlne.im.barebone.chassis.ATU");
		
		mocToClass.put("ATU B 4", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU B 4-8", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU B 4-16", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("ATU B 4-34", "com.ericsson.mlne.im.barebone.chassis.ATU");
		
		mocToClass.put("ATU", "com.ericsson.mlne.im.barebone.chassis.ATU");
		mocToClass.put("AMM 1p", "com.ericsson.mlne.im.barebone.chassis.AMM_1p");
		mocToClass.put("MLCN", "com.ericsson.mlne.im.barebone.chassis.MLCN");
		mocToClass.put("MLCN R2", "com.ericsson.mlne.im.barebone.chassis.MLCN_R2");
		mocToClass.put("MLPOD", "com.ericsson.mlne.im.barebone.chassis.MLPOD");
		mocToClass.put("AMM CN 710", "com.ericsson.mlne.im.barebone.chassis.AMM_CN_710");
		mocToClass.put("AMM CN 810", "com.ericsson.mlne.im.barebone.chassis.AMM_CN_810");
}

	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();
		// The search MOID's resource id is used when set, otherwise the loader's own resource id.
		RID rid = searchMoid.getResourceId();
		if (rid == null) {
			rid = resource.getRID();
		}

		// The chassis index comes from the helper, not from the search MOID, so any search yields
		// at most one chassis.
		long chassisIdx = StaticSnmpIdxHelper.instance().getChassisIdx();
		MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(chassisIdx);
		if (phy != null) {

			String chassisMoc = phy.getMoc();
			if (mocToClass.containsKey(chassisMoc)) {

				String className = mocToClass.get(chassisMoc).toString();
				// The object id joins moc and index with ':'; for example, moc "AMM 6p" with an
				// index of 100 would give "AMM 6p:100".
				MOID chassisMoid = new MOID(className, chassisMoc + ':'
						+ StaticSnmpIdxHelper.instance().getChassisIdx(),
						rid);
				m.addAll(addInstance(chassisMoid));

			}
			// A cached chassis with an unmapped moc returns this empty list, which callers can
			// tell apart from the null returned when the chassis is not cached.
			return m;
		}
		
		// Return null instead of an empty list if the chassis is not in the cache. 
		return null;
	}

}
