/*
 * Maps the RLT reset attribute to SNMP. Writing any value starts a full reset sequence. Without CT
 * auto-selection, set first unassigns all assigned CTs in one batched write. It then writes the
 * reset value and, when equipment protection is configured, reloads the model and posts an
 * equipment-protection mode change. Next it removes an interface node from the GUI management
 * tree, and finally it calls resetMapping on the RadioLinkModelStructure singleton. get and set
 * use the OID base that createEntry stores, so createEntry must run first.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.appl.mgttree.MOIDTreeNode;
import no.dravivio.client.appl.mgttree.ManagementTree;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.AbstractMappingStrategy;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

/*******************************************************************************
 * Radio Link MLCraft+ Solution
 * RLT reset mapping strategy
 * *****************************************************************************/
public class RltResetStrategy extends AbstractMappingStrategy
{

	private final int RLT_RESET_VALUE = 3;
	
	private final int INT_NOT_ACTIVE = 2;
	
	private static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");	
	
	private String rltReset_snmpOid;
	private String rlt_ct_relation_snmpOid = "ifStackStatus";
	
	public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter)
	{
		String index = MOIDUtil.getIndexPart(mbean);
		return rltReset_snmpOid + "." + index;
	}

	public MappingEntry createEntry(String mbean, String attribute, Map fields) {
		Map values = (Map) fields.get("snmpOID");
		rltReset_snmpOid = (String) values.get("value");		
		return new MappingEntry(attribute, this);
	}


	public Object get(MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
		String snmpOid = getOID(moid, attribute, entry, supressError, adapter);
		if (snmpOid != null) {
			return adapter.getAttribute(snmpOid, supressError, null);
		}
		else {
			log.error("Attribute " + attribute + " has no snmp mapping! moid = " + moid);
			return null;			
		}
	}

	@SuppressWarnings("unchecked")
	public void set(MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value, boolean supressError,Object context) throws AttributeOperationException
	{
		// The written value is ignored; any set triggers the reset.
		String rlt_index = MOIDUtil.getIndexPart(moid);		
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rlt_index));
		if(!RLTUtil.isCTAutoSelectionSupported(rlt)) {
		    removeCTs(rlt_index, adapter);
		}
		resetRlt(rlt_index, adapter, moid);
		// The model mapping is reset only after the SNMP writes and the tree update have finished.
		RadioLinkModelStructure.getInstance().resetMapping();
	}

	private void removeCTs(String rlt_index, SnmpAdapter adapter){
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rlt_index));
		
		HashMap <String, Object> oid = new HashMap<String, Object>();
		
		// The terminal is marked as switched even when it has no assigned CTs.
		rlt.switched();
		
		// Unassign all assigned CTs in a single set operation
		for(ICarrierTermNode ct:rlt.getAssignedCTs()){
			int rauif_index = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
			int rlb_rlp_IfIndex = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);
			String realOid = rlt_ct_relation_snmpOid + "." + rlb_rlp_IfIndex + "." + rauif_index;
			
			// Keys are unique per CT interface index, so two CTs that share an index produce a
			// single entry.
			oid.put(realOid, this.INT_NOT_ACTIVE);
		}
		// No SNMP request is sent when no CTs are assigned.
		if(oid.size() > 0)
			adapter.setAttributes(oid, null);
	}

	private void resetRlt(String rltIndexStr, SnmpAdapter adapter, MOID moid){
		
		int rltIndex = Integer.valueOf(rltIndexStr);
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rltIndex));
		
		// Equipment protection is checked before the reset is written, and that result decides
		// whether the model reload and the false mode-change post follow.
		boolean isEqpConfigured = rlt.getEquipmentProtection() != null;
		
		// The reset value 3 goes to <reset base>.<index>.
		adapter.setAttribute(rltReset_snmpOid + "." + rltIndexStr, RLT_RESET_VALUE, null);
		
		if(isEqpConfigured){
			RadioLinkModelStructure.getInstance().update();
			RLTUtil.postEqpModeChange(false, rltIndex);
		}
		
		updateTree(moid, rltIndex);
		
	}
	
	/**
	 * Builds a tree path from the TREE.ROOT setting followed by the context's parents, walked from
	 * the last list entry to the first. It then removes one interface child from the node at that
	 * path.
	 */
	private void updateTree(MOID moid, int rlt_index) {
		/* For GUI updating only */
		
		ManagementTree tree = (ManagementTree) ApplicationManager.getInstance().getApplication(ManagementTree.class);
		MOIDList parentList = MgtUtil.getInstance().getParents(moid);

		// contruct moidpath from moidlist
		StringBuilder path = new StringBuilder(Env.getInstance().getObject("TREE.ROOT") + "|");
		for (int i = parentList.size() - 1; i >= 0; i--) {
			MOID parent = parentList.get(i);
			if(parent.getObjectId().getId().contains("Radio_Link_Hop_Ex")){
				// For a hop-extension parent, it appends a MOID built from the id text after the
				// first colon and stops the walk. An id without a colon throws
				// ArrayIndexOutOfBoundsException.
				path.append(new MOID(parentList.get(i).getClassname(), parentList.get(i).getObjectId().getId().split(":")[1], parentList.get(i).getResourceId()));
				break;
			}
			path.append(parent);			
			// No separator follows the entry at index 0, so the path never ends with "|".
			if(i != 0) path.append("|");
		}
		MOIDPath moidPath = new MOIDPath("Path[" + path + "]");
		
		
		MOIDTreeNode parent = (MOIDTreeNode) tree.getManagementTreePanel().getModel().getPathToAddress(moidPath, false).getLastPathComponent();

		// Remove the first bonding or RLP interface node below the parent
		for(int i = 0; i < parent.getChildCount(); i++){
			MOIDTreeNode child = (MOIDTreeNode) parent.getChildAt(i);
			GUIMOID gm = child.getMOID();
			// A child without a MOID gets an empty label, which never matches either interface
			// text.
			String childLabel = gm != null ? gm.getLabel(): "";
			
			boolean isBondingIF = childLabel.contains("BONDING IF");
			boolean isRLPIF = childLabel.contains("RLP IF");
			// Only the first child labelled "BONDING IF" or "RLP IF" is removed.
			if (isBondingIF || isRLPIF){
				tree.getManagementTreePanel().getModel().removeChildNode(parent, child);
				break;
			}
		}			
	}
}
