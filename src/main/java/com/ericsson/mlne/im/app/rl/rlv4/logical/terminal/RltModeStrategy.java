/*
 * Maps the RLT mode attribute to SNMP and turns a mode change into an ordered series of SNMP
 * writes. createEntry stores the mode OID base from the mapping fields, and get and changeMode
 * append the RLT index to it, so createEntry must run before either. set takes an Old/New pair of
 * mode codes and passes real changes to doModeChangeActions. That method picks reset, CT
 * unassignment and mode-write steps from the two codes, then assigns CTs unless the terminal
 * supports CT auto-selection. Terminals and CTs are looked up on each call in the
 * RadioLinkModelStructure singleton.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.AbstractMappingStrategy;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/*******************************************************************************
 * Radio Link MLCraft+ Solution
 * RLT mode mapping strategy
 * *****************************************************************************/
public class RltModeStrategy extends AbstractMappingStrategy
{
	/**
	 * Written to xfRLTReset to reset a terminal. It is also compared with mode codes, and 3 is the
	 * same code as RLT_MODE_1P1, so those checks fire on moves into or out of mode 3.
	 */
	private final int RLT_RESET_VALUE = 3;
	
	private final boolean RLT_TDM_DISABLED = false;
	
	private final int INT_NOT_ACTIVE = 2;
	
	private final int INT_ACTIVE = 1;
	
	private static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");	
	
	/**
	 * Null until createEntry runs; before that, every OID built from it starts with "null".
	 */
	private String rltMode_snmpOid;
	private String rltReset_snmpOid = "xfRLTReset";
	private String rltTDMEnable = "xfTDMEnable";

	private final int RLT_MODE_NOT_CONFIGURED = 1;	
	private final int RLT_MODE_1P0 = 2;
	private final int RLT_MODE_1P1 =3;
	private final int RLT_MODE_1P1_EQP =5;
	private final int RLT_MODE_2P0 =4;
	private final int RLT_MODE_2P0_EQP =6;
	private final int RLT_MODE_4P0_EQP =8;
	/**
	 * Relation rows are addressed as base.<RLT interface index>.<CT interface index>. INT_ACTIVE
	 * (1) assigns a CT to the terminal, and INT_NOT_ACTIVE (2) unassigns it.
	 */
	private String rlt_ct_relation_snmpOid = "ifStackStatus";
	
	public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter)
	{
		String index = MOIDUtil.getIndexPart(mbean);
		return rltMode_snmpOid + "." + index;
	}

	public MappingEntry createEntry(String mbean, String attribute, Map fields) {
		Map values = (Map) fields.get("snmpOID");
		rltMode_snmpOid = (String) values.get("value");				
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
		// value is a map like this "Old" -> 3 "New" -> 4		
		Map valueMap = (Map)value;
		// Both entries are cast to Integer; any other type throws ClassCastException.
		Integer newValue = (Integer) valueMap.get("New");
		Integer oldValue = (Integer) valueMap.get("Old");
		
		// Does nothing when New is missing or equals Old, so writing the current mode again sends
		// no SNMP traffic.
		if(newValue != null && !newValue.equals(oldValue)){

			String rlt_index = MOIDUtil.getIndexPart(moid);
			doModeChangeActions(rlt_index, newValue, oldValue, adapter);
		}
	}
	
	private void doModeChangeActions(String rlt_index, Integer newValue, Integer oldValue, SnmpAdapter adapter){
		// The index part must be numeric, or Integer.valueOf throws NumberFormatException.
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rlt_index));
		boolean ctAutoSelectionSupported = RLTUtil.isCTAutoSelectionSupported(rlt);
		
		// The Integer parameters are unboxed and compared numerically. Branches are tested in
		// order and the first match wins: old 3 to new 5 takes the equipment-protection branch,
		// not the mode-3 branch below.
		if(oldValue == this.RLT_MODE_NOT_CONFIGURED ){ //Initial configuration
			changeMode(rlt_index, newValue, adapter);
		}else if(oldValue == RLT_MODE_1P1_EQP || newValue == RLT_MODE_1P1_EQP ||
				oldValue == RLT_MODE_2P0_EQP || newValue == RLT_MODE_2P0_EQP ||
				oldValue == RLT_MODE_4P0_EQP || newValue == RLT_MODE_4P0_EQP){
			
			// The reset is written before the new mode, so the mode is applied to a freshly reset
			// terminal.
			resetRlt(rlt_index, adapter);
			changeMode(rlt_index, newValue, adapter);
			
		}else if(this.RLT_RESET_VALUE == newValue ||  this.RLT_RESET_VALUE == oldValue){
			if(!ctAutoSelectionSupported) {
				removeCTs(rlt_index, adapter);
			    resetRlt(rlt_index, adapter);
			}
			changeMode(rlt_index, newValue, adapter);
		}else if(oldValue == this.RLT_MODE_2P0 && newValue == this.RLT_MODE_1P0 && !ctAutoSelectionSupported){
			Collection<? extends ICarrierTermNode> cts = rlt.getAssignedCTs();			
			
			for(ICarrierTermNode ct: cts){
				// Every assigned CT whose label ends in "2" matches, including one ending in "12".
				if(ct.toString().endsWith("2")){ //unassign the second CT				
					int rauif_index = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
					int rlb_rlp_IfIndex = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);
					String realOid = rlt_ct_relation_snmpOid + "." + rlb_rlp_IfIndex + "." + rauif_index;
					adapter.setAttribute(realOid, this.INT_NOT_ACTIVE, null);
				}
			}
			
			changeMode(rlt_index, newValue, adapter);
		}else{
			changeMode(rlt_index, newValue, adapter);
		}
		// CT assignment always follows the mode write, whichever branch ran.
		if(!ctAutoSelectionSupported) {
			assignCTsWhenModeChange(rlt_index, oldValue, newValue, adapter);
		}
	}
	
	private void assignCTsWhenModeChange(String rlt_index, int oldMode, int newMode, SnmpAdapter adapter){
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rlt_index));
		
		// Switching is marked only when mode 3 is involved and the terminal was already
		// configured. From old 1 to new 3 nothing is marked; from 2 to 3 it is.
		boolean isSwitched = (oldMode == this.RLT_RESET_VALUE) || (newMode == this.RLT_RESET_VALUE);
		isSwitched = isSwitched && oldMode != RLT_MODE_NOT_CONFIGURED; //No switch on initial configuration
		if ( isSwitched )
			rlt.switched();
		
		// Returns at most one CT, and none when the new mode is not-configured.
		Collection <ICarrierTermNode> cts = calculateCTsToBeAssignByMode(rlt_index, newMode);
		
		for(ICarrierTermNode ct: cts){
			// The index is passed as text and parsed back to an int inside assignCT.
			assignCT(rlt_index, ct.getIndex() + "", adapter);
		}
	}

	private Collection <ICarrierTermNode> calculateCTsToBeAssignByMode(String rlt_index, int mode){
		Collection <ICarrierTermNode> ctList = new ArrayList <ICarrierTermNode> ();
		
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rlt_index));

		
		if(mode == this.RLT_MODE_NOT_CONFIGURED){
			return ctList;  //Not configured, no CT assignment
		}else{
			
			for(ICarrierTermNode ct:rlt.getCTMembers()){
				// Compares the second space-separated token of both labels, so labels "X 2" and "Y
				// 2" match. A label without a space throws ArrayIndexOutOfBoundsException.
				if(rlt.toString().split(" ")[1].equals(ct.toString().split(" ")[1])){
					ctList.add(ct);
					break;
				}
			}
		}
		return ctList;
	}
	
	private void assignCT(String rlt_index, String ct_index, SnmpAdapter adapter){
		int rlb_rlp_IfIndex = -1;
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rlt_index));
		rlb_rlp_IfIndex = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);
		ICarrierTermNode ct = RadioLinkModelStructure.getInstance().getCT(Integer.valueOf(ct_index));
		int rauif_index = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
		String realOid = rlt_ct_relation_snmpOid + "." + rlb_rlp_IfIndex + "." + rauif_index;
		
		//First attempt to assign CT
		try{
			// On success it returns at once; only a RemoteException leads to the retries.
			adapter.setAttribute(realOid, this.INT_ACTIVE, null);
			return;
		}catch (RemoteException e) {
			//Retry assigning CT
			int count = 0;
			boolean isCreated = false;

			// Makes up to three rounds, each one second apart. Each round rebuilds the OID and
			// sets the relation active only after reading it back as an Integer. Any exception in
			// a round ends the retries with a RemoteException, and three rounds with no relation
			// also throw.
			do {

				count++;
				try {
					Thread.sleep(1000);
					//Need to calculate the rlb index again as it might have been changed due to an equipment protection configuration
					rlb_rlp_IfIndex = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rlt_index)).getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);
					realOid = rlt_ct_relation_snmpOid + "." + rlb_rlp_IfIndex + "." + rauif_index;
					
					Object rltCtRelation = adapter.getAttribute(realOid, null);
					if (rltCtRelation != null && rltCtRelation instanceof Integer) {
						isCreated = true;
						adapter.setAttribute(realOid, this.INT_ACTIVE, null);
					}

				} catch (Exception ex) {
					log.error(ex);
					throw new RemoteException("Failed to assign CT when retry, please contact the administrator", e);
				}
			} while (!isCreated && count < 3);

			if (!isCreated){
				throw new RemoteException("Failed to assign CT because Node is till processing,You can assign CT manually", e);
			}
		}
	}
	
	/**
	 * Unassigns CTs with one SNMP set per CT, in the order getAssignedCTs returns them.
	 */
	private void removeCTs(String rlt_index, SnmpAdapter adapter){
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rlt_index));
		for(ICarrierTermNode ct:rlt.getAssignedCTs()){
			
			int rlb_rlp_IfIndex = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);	
			int rauif_index = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
			String realOid = rlt_ct_relation_snmpOid + "." + rlb_rlp_IfIndex + "." + rauif_index;
			adapter.setAttribute(realOid, this.INT_NOT_ACTIVE, null);
		}
	}

	private void disableTDM(String rlt_index, SnmpAdapter adapter){
		adapter.setAttribute(rltTDMEnable + "." + rlt_index, RLT_TDM_DISABLED, null);
	}
	
	private void changeMode(String rlt_index, int newMode, SnmpAdapter adapter){
		adapter.setAttribute(rltMode_snmpOid + "." + rlt_index, newMode, null);
	}
	
	private void resetRlt(String rlt_index, SnmpAdapter adapter){
		// Builds the reset OID from the fixed "xfRLTReset" base rather than from the mapping
		// fields.
		adapter.setAttribute(rltReset_snmpOid + "." + rlt_index, RLT_RESET_VALUE, null);
	}
}
