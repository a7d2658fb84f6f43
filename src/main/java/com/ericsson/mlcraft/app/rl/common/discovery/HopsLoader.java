/*
 * Discovers radio link hops under a network element and attaches them to it as children.
 * getChildren picks the source from the platform. The legacy path scans SNMP logical-entity tables
 * for a Radio Terminal entity contained in another Radio Terminal entity. The RLv4 path builds one
 * hop per near-end terminal from RadioLinkModelStructure, and non-ML66xx units that support RLv4
 * get both. Each hop is linked to the parent through addParentChild.
 */
package com.ericsson.mlcraft.app.rl.common.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Comparator;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class HopsLoader extends MLNE_RelationLoader implements MLCraftConstants {

	/**
	 * Descriptor text that both the container and the contained logical entity must carry before a
	 * legacy hop is created.
	 */
	private static String RADIO_TERMINAL = "Radio Terminal";
	
	public HopsLoader() {
		init();
	}
	
	protected void init() {
		registerPattern(getHopsMoidClassName(), null);
	}
	
	@Override
	protected MOID getParent(MOID node) {
		MOID parent = IMUtil.getInstance().getNe(node); //must be the nodemoid
		
		return parent;
	}
	
	/**
	 * Returns true when the near-end terminal, named by the text before the first dot, relates to
	 * either ANSI MMU class. The index must contain a dot, or substring throws; an unknown type or
	 * RelationNotFoundException gives false.
	 */
	boolean isAnsiHop(String terminalIndex){
		boolean isAnsi = false;
		String nearEndIdx = terminalIndex.substring(0, terminalIndex.indexOf("."));
		Integer termType = getTerminalType(nearEndIdx, null);
		
		if(termType != null){
			// Rebuilds the terminal id in the form TerminalInstanceLoader produces, so type 4 and
			// index 2 give TERMINAL4:2.
			MOID nearEndMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal", "TERMINAL" + termType.toString() + ':' + nearEndIdx, resource.getRID());
	
			RelationService service = MgtUtil.getInstance().getRelationService();
	
			String[] toClasses = {"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI"};
			
			try {
				RelationResult[] result = service.getReferencedMBeans("*", "parent", nearEndMoid, "child", toClasses, 2);
				isAnsi = result.length>0;
			} catch (RelationNotFoundException e) {
				isAnsi = false;
			}
		}
		return isAnsi;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		
		MOIDList m = new MOIDList();
		
		// update runs first so that supported() and getRLTs() below read the structure after it.
		RadioLinkModelStructure.getInstance().update();
		boolean rlv4_supported = RadioLinkModelStructure.getInstance().supported();

			
		// ML66xx units with RLv4 get only RLv4 hops, and units without RLv4 get only legacy hops.
		// The cache is turned off only on the branches that build RLv4 hops.
		if (isLegacyAMM() && rlv4_supported) {
			
			createLegacyHops(parent, m);
			Map<String, IRadioLinkTermNode> rlts = RadioLinkModelStructure
					.getInstance().getRLTs();
			createRLv4Hops(rlts, m, parent);
			setUseCache(false);
			
		} else if (rlv4_supported) {
	
			Map<String, IRadioLinkTermNode> rlts = RadioLinkModelStructure
					.getInstance().getRLTs();
			createRLv4Hops(rlts, m, parent);
			setUseCache(false);
			
		} else {
			createLegacyHops(parent, m);
		}
		return m;
	}
	
	private boolean isLegacyAMM() {
		return !MLNEUtil.isML66xx();		
	}

	/**
	 * For each containment row, finds the child's container and emits a hop when both entities are
	 * Radio Terminals. The hop id comes from that row's index string, so each passing row gives
	 * one hop.
	 */
	private void createLegacyHops(MOID parent, MOIDList m) {
		SnmpTable lcTable = snmpAdapter.getTable("xfEntLogicalContainsEntry",
				new String[]{"xfEntLogicalChildIndex"}, -1, null);
		
		SnmpTable lcIndTable = lcTable.getIndexTable();
		
		SnmpTable logicalTable = snmpAdapter.getTable(
										"entLogicalEntry", 
										new String[]{"entLogicalDescr"}, 
										-1, 
										null );
		
		SnmpTable xfLogicalTable = snmpAdapter.getTable(
				"xfEntLogicalTable", 
				new String[]{"xfEntLogicalContainedIn"}, 
				-1, 
				null );
		
		SnmpTable xfLogicalIndTable = xfLogicalTable.getIndexTable();
		
		if (lcIndTable != null) {
			for (int i = 0; i < lcIndTable.getRowCount(); i++) {				
				String idx = (String)lcIndTable.getValueAt(i,0);
				Integer childEntity = (Integer)lcTable.getValueAt(i,0);
				Integer parentEntity = 0;
				int childEntityTableIndex = getLogicalEntityTableIndex(
								xfLogicalIndTable, childEntity);
				if (childEntityTableIndex >= 0) {
					parentEntity = (Integer) xfLogicalTable.getValueAt(
									childEntityTableIndex, 0);

					// Zero in xfEntLogicalContainedIn means the child has no container, so the row
					// is skipped.
					if (parentEntity != 0) {
						int parentEntityTableIndex = getLogicalEntityTableIndex(
										xfLogicalIndTable, parentEntity);
						if (parentEntityTableIndex >= 0) {

							// Row numbers found in xfLogicalTable's index table are reused on
							// logicalTable, so both tables must list entities in the same row
							// order.
							String parentEntityDescr = (String) logicalTable
									.getValueAt(parentEntityTableIndex, 0);
							String childEntityDescr = (String) logicalTable
									.getValueAt(childEntityTableIndex, 0);
							if (RADIO_TERMINAL.equals(parentEntityDescr)
									&& RADIO_TERMINAL.equals(childEntityDescr)) {
									MOID hopMoid = new MOID(getHopMoidClassName(), 
													chopString(getHopMoidClassName(), '.')+':'+idx, 
													resource.getRID());
									m.addAll(addParentChild(parent, hopMoid));
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Linear scan for the first row whose index parses to entity. Returns -1 for a null table or
	 * entity or when no row matches; a non-numeric index throws NumberFormatException.
	 */
	private int getLogicalEntityTableIndex(SnmpTable entityTable,Integer entity){
		int entityTableIndex = -1;
		if(entityTable != null && entity != null){
			for(int i = 0; i<entityTable.getRowCount();i++){
				int currentEntity = Integer.parseInt((String)entityTable.getValueAt(i, 0));
				if(currentEntity == entity.intValue()){
					entityTableIndex = i;
					break;
				}
			}
		}
		return entityTableIndex;
	}
	
	private void createRLv4Hops (Map<String, IRadioLinkTermNode> rlts, MOIDList m, MOID parent){

		for (Map.Entry<String, IRadioLinkTermNode> entry : rlts.entrySet()) {
			
			IRadioLinkTermNode rlt = entry.getValue();

			// Far-end terminals are skipped so each link yields one hop, keyed from its near end.
			if (!rlt.isFarEnd() && null != rlt.toString()) {
				
				String oid = rlt.getIndex() + "";

				boolean hasFarend = rlt.getFarEnd() != null;

				// Near end 3 with far end 7 gives 3.7; a terminal with no far end gives 3.
				oid = hasFarend ? (oid + "." + rlt.getFarEnd().getIndex()) : oid;						

				MOID hopMoid = new MOID(getV4HopMoidClassName(), oid, resource.getRID());

				m.addAll(addParentChild(parent, hopMoid));
			}
		}
	}

	/**
	 * Orders objects by the integer after the first dot of their string form, so 1.12 sorts after
	 * 3.7. With no dot the whole string is parsed, and non-numeric text such as 1.2.3 throws
	 * NumberFormatException.
	 */
	public class idxComparator implements Comparator<Object>{

		@Override
		public int compare(Object a, Object b) {
			String aStr = a.toString();
			aStr = aStr.substring(aStr.indexOf(".")+1);
			Integer aI = Integer.parseInt(aStr);
			
			String bStr = b.toString();
			bStr = bStr.substring(bStr.indexOf(".")+1);
			Integer bI = Integer.parseInt(bStr);
			
			if (aI < bI) return -1;
			if (aI > bI) return 1;
			return 0;
		}
	}

	protected String getHopMoidClassName() {
		return "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop";
	}
	
	protected String getHopsMoidClassName() {
		return "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops";
	}
	
	private String getV4HopMoidClassName() {
		return "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex";
	}
}
