/*
 * Builds the LAN-side children of the ConnectedLan node: LanInterface children plus one
 * LanDcnInterface. getChildren checks, through the relation service, whether the NE is a CN whose
 * chassis is none of AMM_CN_710, AMM_CN_810 or MLCN_R2, and finds the NPU for non-CN NEs. A first
 * pass over the cached ifTable creates LAN interfaces and gathers fallback LAN-DCN candidates. A
 * second pass looks for a real LAN-DCN index. If none is found, the candidates supply the index.
 * getLtuIndexes supplies the LTU slots whose LAN interfaces are skipped.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class ConnectedLanLoader extends MLNE_RelationLoader {
	/**
	 * Default constructor
	 */
	public ConnectedLanLoader(){
		init();
	}

	/**
	 * Register child-parent relation patterns
	 */
	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet.ConnectedLan",null);
	}

	/**
	 * Create the parent of this instance
	 */
	@Override
	protected MOID getParent(MOID node) {
		/*not sure why ConnectedLan's parent should be Ethernet*/
		MOID parent = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet",chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet",'.'),resource.getRID());
		return parent;
	}

	/**
	 * Create (dynamically) the child(ren) of this instance
	 */
	@Override
	protected MOIDList getChildren(MOID parent) {
		String moc = null;
		boolean mocIsUnknown = true;
		MOIDList m = new MOIDList();
		MOID lanInterfaceMoid = null;				//this is for Lan interfaces MOC
		MOID lanDcnInterfaceMoid = null;
		if(!parent.isNull()) {
			SnmpTable table = IfTableAndIfxTableManager.getInstance().getIfTable();
			int IFDESC_COLUMN_NO = 1;
			String lanDcnIdx = "*";
			String lanIdx = "*";
			if ( table != null ) {
				List<?> items = table.getIndexTable().getColumn(0);
				StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
				long lowestIndexOfLANOnNPU = Long.MAX_VALUE;
				long highestIndexOfLANOnNPU = Long.MIN_VALUE;
				long slotNo;
				// RelationSearchUtil.getParent resolves the MLNE node above parent, and its class
				// name tells whether the NE is a CN.
				MOID neMoid = RelationSearchUtil.getParent(parent, "com.ericsson.mlne.im.MLNE");
				boolean isCN = neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN");
				boolean isCNAndNotCN710orR2 = false; 
				RelationResult[] rr = null;
				try {
					// Looks up chassis children of the NE at depth 1, and only rr[0] is used
					// below. A RelationNotFoundException is logged and leaves rr null.
					rr = getRelationService().getReferencedMBeans("*", "parent", neMoid, "child", new String[]{"com.ericsson.mlne.im.barebone.chassis.Chassis"}, 1);
				} catch (RelationNotFoundException re) {
					Logger.getLogger().warn(re);
					log.error("Unable to get chassis for connected lan loader!");
				}
				if(isCN) {
					// The flag ends true only for a CN whose first chassis is none of the three
					// listed classes. Such NEs get LAN interfaces but no slot tracking and no
					// LAN-DCN fallback.
					if(rr[0] != null && (rr[0].getMOID().getClassname().equals("com.ericsson.mlne.im.barebone.chassis.AMM_CN_710") || 
							rr[0].getMOID().getClassname().equals("com.ericsson.mlne.im.barebone.chassis.AMM_CN_810") || 
							rr[0].getMOID().getClassname().equals("com.ericsson.mlne.im.barebone.chassis.MLCN_R2"))) {
						isCNAndNotCN710orR2 = false;
					} else {
						isCNAndNotCN710orR2 = true;
					}
				}
				
				MOID npuMOID = null;
				int npuIndex = -1;
				// look up the NPU below the chassis (not done for CN)
				if(!isCN)
				{
					try {
						// Searches two levels below the chassis for an NPU and keeps the first
						// hit. npuIndex stays -1 for a CN or when the search throws.
						rr = getRelationService().getReferencedMBeans("*", "parent", rr[0].getMOID(), "child", new String[]{"com.ericsson.mlne.im.barebone.npu.NPU"}, 2);
						npuMOID = rr[0].getMOID();
						npuIndex = Util.getIndex(npuMOID);
					} catch (RelationNotFoundException re) {
						Logger.getLogger().warn(re);
					}
				}	
				// Collects the entity indexes named "LTU B 32/1"; any LAN ifIndex in the same slot
				// as one of them is skipped below.
				ArrayList<Integer> existingLtuIndexes = getLtuIndexes();
				for( int i = 0; i < items.size(); ++i) {
					long index = Long.parseLong(items.get(i).toString());
					
					if ( helper.isLanIfIdx(index) ) 
					{
						boolean isLanCesServer = false;
						for(Integer ltuIndex : existingLtuIndexes) //a check for the lan interfaces found in LTU B
						{
							if(helper.getSlotNo(ltuIndex) == helper.getSlotNo(index))
							{
								isLanCesServer = true;
								break;
							}
						}
						if(isLanCesServer)
						{
							continue;	//this is not a real connected lan - ignore it
						}
						// mocIsUnknown is never cleared in this pass, so the MOC is read from the
						// cache for every LAN index.
						if(mocIsUnknown) {
                			// ask for MOC name 
                			MLNE_IfInfo ifInfo = mltnEntityCache.getIfInfo(index);
                    		moc = ifInfo.getMoc();
                		}
                    	// create instance
                		lanInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface",moc + ':' + index,
						                             parent.getResourceId());
                	   	// add parent-child 
                    	if(!moc.contains("LAN-CES-Server")) {
                    		// LAN-CES-Server interfaces get no LanInterface child, but they still
                    		// reach the NPU slot tracking below.
                    		m.addAll(addParentChild(parent, lanInterfaceMoid));
                    	}
                    	if(isCNAndNotCN710orR2) continue; // continue for other CN types
                    	
                    	slotNo = helper.getSlotNo(index);
                   		// Only LAN indexes in the NPU's slot widen the range. For example, LAN
                   		// indexes 5 and 9 in that slot leave lowest at 5 and highest at 9.
                   		if(slotNo == helper.getSlotNo(npuIndex)){
                			lowestIndexOfLANOnNPU = index < lowestIndexOfLANOnNPU ? index : lowestIndexOfLANOnNPU;
                			highestIndexOfLANOnNPU = index > highestIndexOfLANOnNPU ? index : highestIndexOfLANOnNPU;
                		}
                    }	//      eo if ( helper.isLanIfIdx(index) ) {...
                    // This check and the next run for every row, not only for LAN indexes, and
                    // they read column 0 of the ifTable itself. When several rows match, the last
                    // one wins.
                    if(!isCNAndNotCN710orR2 && table.getColumn(0).get(i).toString().equals("SITE-LAN")){
                    	lanDcnIdx = Long.toString(index);
                    }
                    // A row named LAN is kept as a LAN-DCN candidate only for a non-CN NE whose
                    // NPU MOC is NPU3.
                    if (!isCN && ((String)resource.getAttribute(npuMOID, "Moc")).equals("NPU3") && table.getColumn(0).get(i).toString().equals("LAN")){
                    	lanIdx = Long.toString(index);
                    }
				}				//    eo for( int i = 0; i < items.size(); ++i) {...
				mocIsUnknown = true;
				boolean lanDcnFound = false;
				// The first index that the helper classes as LAN-DCN gives the only
				// LanDcnInterface, named from its cached MOC, and the loop stops there.
				for( int i = 0; i < items.size(); ++i) {
					long index = Long.parseLong(items.get(i).toString());
					if ( !helper.isLanDcnIfIdx(index) ) {
						continue;
					}
					if(mocIsUnknown) {
            			// ask for MOC name 
            			MLNE_IfInfo ifInfo = mltnEntityCache.getIfInfo(index);
                		moc = ifInfo.getMoc();
                		mocIsUnknown = false;
            		}
                	// create instance
            		lanDcnInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface",moc + ':' + index,
					                             parent.getResourceId());
            	   	// add parent-child 
                	m.addAll(addParentChild(parent, lanDcnInterfaceMoid));
                	lanDcnFound = true;
                	break;
				}					//     eo for( int i = 0; i < items.size(); ++i) {...
				// With no real LAN-DCN index, a "LAN-DCN:" interface is still built from the
				// candidates. "*" marks a candidate that was never found. The fallback order is
				// the SITE-LAN row, then the NPU3 LAN row, then the NPU slot's LAN range.
				if(!isCNAndNotCN710orR2 && !lanDcnFound)
				{
					if(lanDcnIdx.equals("*")){
						String npuMoc = npuMOID == null ? null : (String)resource.getAttribute(npuMOID, "Moc");
						if ("NPU3".equals(npuMoc) && !lanIdx.equals("*")){
							lanDcnIdx = lanIdx;
						}
						else{
							int npuType = Util.getNpuType().value();
							// These NPU type values take the highest LAN index on the NPU slot and
							// all others take the lowest. In the 5 and 9 example this gives
							// LAN-DCN:9 or LAN-DCN:5. If no LAN index shares that slot, the
							// untouched Long.MIN_VALUE or Long.MAX_VALUE becomes the index text.
							if(npuType == 60 || npuType == 87 || npuType == 97 || npuType == 107 || npuType == 110){
								lanDcnIdx = Long.toString(highestIndexOfLANOnNPU);
							} else {
								lanDcnIdx = Long.toString(lowestIndexOfLANOnNPU);
							}	
						}
					}
					lanDcnInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface","LAN-DCN:"+ lanDcnIdx,
							parent.getResourceId());
					m.addAll(addParentChild(parent, lanDcnInterfaceMoid));
				}
			}				// eo if ( table != null ) {...
		}					// eo if(!parent.isNull()) {...
		return m;
	}
	
	/**
	 * Function that retrieves all the the Ltu Indexes
	 * @return ArrayList<Integer> - the generated list of Ltu Indexes
	 */
	private ArrayList<Integer> getLtuIndexes()
	{
		ArrayList<Integer> ltuIndexes = new ArrayList<Integer>();
		// Matches column 3 of each entity row after trimming, then collects that row's index from
		// the index table's first column. An empty table gives an empty list.
		SnmpTable entPhysicalTable = EntPhysicalCacheManager.getInstance().getEntPhysicalTable(false);
		List<?> entPhysicalIndexes = entPhysicalTable.getIndexTable().getColumn(0);
		String entPhysicalName;
		for(int i = 0; i<entPhysicalTable.getRowCount(); i++)
		{
			entPhysicalName = (String)entPhysicalTable.getValueAt(i, 3);
			if(entPhysicalName.trim().equals("LTU B 32/1"))
			{
				ltuIndexes.add(new Integer(entPhysicalIndexes.get(i).toString()));
			}
		}
		return ltuIndexes;
	}
}
