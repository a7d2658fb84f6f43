/*
 * Builds the relations of IMGroup objects. getParent turns the number in the group's object ID
 * into a slot index, then a module index, looks that module up in the entity cache and resolves
 * its class. getChildren walks the xfBridgeIMLinkEntry table and links each interface whose row
 * points at this parent. An X1 child of an X1 parent is turned into its E1 or DS1 SNCP form.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.discovery;

import com.ericsson.mlcraft.common.discovery.InterfaceLoader;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.interfaces.IMGroup;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

public class IMGroupLoader extends InterfaceLoader {

	public IMGroupLoader()
	{
		init();
	}
    protected void init()
    {
        registerPattern(IMGroup.class.getName(), null);
        // Lookup rules from near-end names to class names; J1 uses the DS1 class.
        nearEndMocLut.addRule("ETU2", "com.ericsson.mlne.im.app.etu.physical.ETU2");  
        nearEndMocLut.addRule("E1", "com.ericsson.mlne.im.common.interfaces.E1");
        nearEndMocLut.addRule("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
        nearEndMocLut.addRule("J1", "com.ericsson.mlne.im.common.interfaces.DS1");
        
    }

    @Override
	protected MOID getParent(MOID node) {
		
    	OID oid = node.getObjectId();
		// The index is the text after the first colon: an ID ending in ":12" gives 12.
		long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));

    	long slotIdx = StaticSnmpIdxHelper.instance().getSlotNo(idx);// this is chassis specific
		long moduleIdx = StaticSnmpIdxHelper.instance().getModuleIdx(slotIdx, getChassisType());// this is chassis specific
		// Missing cached physical info for the module, or no class found for its OID, gives a null
		// parent.
		MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(moduleIdx);

		if(phy != null){
			String moduleMoc = phy.getMoc();
			OID moduleOid = new OID(moduleMoc + ':' + moduleIdx);
			String className = null;
			className = findClass(null, moduleOid);
			
			if (className != null){
				return new MOID(className, moduleOid.getId(), resource.getRID());
			}
		}
		
		return null;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();
		
		
		long parentIdx = Long.parseLong(chopString(parent.getObjectId().getId(), ':'));		
		SnmpTable table = snmpAdapter.getIndexTable("xfBridgeIMLinkEntry", null);
		
		for(int i=0; i< table.getRowCount() ; i++){
			String index = (String)table.getValueAt(i,0);
			
			// Each row index has two parts, such as "5.7": 5 is the X1 interface index and 7 the
			// group index, and the row is kept only when 7 equals parentIdx.
			int dotPos = index.indexOf(".");
			long x1Idx = Long.parseLong(index.substring(0, dotPos));
			long pdhImeIdx = Long.parseLong(index.substring(dotPos+1));


			if(pdhImeIdx == parentIdx){
				
				MLNE_IfInfo ifInfo = mltnEntityCache.getIfInfo(x1Idx);
				String ifMoc = ifInfo.getMoc();
				OID ifOid = new OID(ifMoc + ':' + x1Idx);
				String className = null;
				className = findClass(null, ifOid);
				
				if(className != null ){
					MOID ifMoid = new MOID(className, ifOid.getId(),resource.getRID());

					// convert x1 Moid to SNCP when both parent and child are X1
					if (getManagementServer().isInstanceOf(parent,"com.ericsson.mlne.im.common.interfaces.X1") && getManagementServer().isInstanceOf(ifMoid,"com.ericsson.mlne.im.common.interfaces.X1"))
					{
						// E1 is tested first, so a parent that is both E1 and DS1 maps to E1_SNCP;
						// a parent that is neither keeps the original child MOID.
						if (getManagementServer().isInstanceOf(parent,"com.ericsson.mlne.im.common.interfaces.E1"))
						{
							ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.E1_SNCP", ifMoid.getObjectId().toString(), ifMoid.getResourceId());
						}
						else if (getManagementServer().isInstanceOf(parent,"com.ericsson.mlne.im.common.interfaces.DS1"))
						{
							ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.DS1_SNCP", ifMoid.getObjectId().toString(), ifMoid.getResourceId());
						}					
					}													
					m.addAll(addParentChild(parent,ifMoid));
				}
				
			}

		}

		return m;
	}

}
