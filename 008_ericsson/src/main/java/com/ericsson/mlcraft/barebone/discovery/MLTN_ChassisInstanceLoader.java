/*
 * Discovers the single chassis instance of a network element. The constructor registers the
 * chassis classes and a table from chassis MOC names to class names. getInstances then reads the
 * physical-entity record at the fixed chassis index and turns its MOC into one chassis MOID
 * through that table. The table is filled before any lookup happens.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class MLTN_ChassisInstanceLoader extends MLNE_InstanceLoader
{
	/**
	 * Construction fills the pattern list and mocToClass, because getInstances depends on both.
	 */
	public MLTN_ChassisInstanceLoader()
	{
		// Register the classes 
		init();
	}
	
	private void init()
	{
		registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis");
		
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_20p_B");
		
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_B");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_C");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_6p_D");
		
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_2p_B");
		
		registerPattern("com.ericsson.mlne.im.barebone.chassis.ATU");
		registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_1p");
		
		// Map chassis MOC names to class names
		mocToClass.put("AMM 20p",   "com.ericsson.mlne.im.barebone.chassis.AMM_20p");
		mocToClass.put("AMM 20p B", "com.ericsson.mlne.im.barebone.chassis.AMM_20p_B");
		
		mocToClass.put("AMM 6p",   "com.ericsson.mlne.im.barebone.chassis.AMM_6p");
		mocToClass.put("AMM 6p B", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_B");
		mocToClass.put("AMM 6p C", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_C");
		mocToClass.put("AMM 6p D", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_D");
		
		mocToClass.put("AMM 2p", "com.ericsson.mlne.im.barebone.chassis.AMM_2p");
		mocToClass.put("AMM 2p B", "com.ericsson.mlne.im.barebone.chassis.AMM_2p_B");
		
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
		
	}
	
	/**
	 * Returns null when the entity cache has no record at the chassis index. Returns an empty list
	 * when the record's MOC is not in mocToClass. Otherwise it returns what addInstance yields for
	 * the one chassis MOID.
	 */
	@Override
	protected MOIDList getInstances(MOID searchMoid)
	{
		MOIDList m = new MOIDList();
		
		RID rid = searchMoid.getResourceId();
		// A search MOID without a resource id falls back to this loader's own resource, so the new
		// MOID always carries a RID.
		if (rid == null)
		{
			rid = resource.getRID();
		}
		
		long chassisIdx = StaticSnmpIdxHelper.instance().getChassisIdx();
		
		MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(chassisIdx);
		
		if (phy != null)
		{
			String chassisMoc = phy.getMoc();
			
			if (mocToClass.containsKey(chassisMoc))
			{
				String className = mocToClass.get(chassisMoc).toString();
				// The instance key is the MOC, a colon and the chassis index. For example, MOC
				// "AMM 6p" at index 1 gives class AMM_6p and key "AMM 6p:1".
				MOID chassisMoid = new MOID(className, chassisMoc + ':' + StaticSnmpIdxHelper.instance().getChassisIdx(), rid);
					
				m.addAll(addInstance(chassisMoid));
			}
		}
		else
		{	
			return null;
		}

		return m;
	}
}
