/*
 * Builds one bit-integer constraint covering every row of the SNMP bridge port table and caches it
 * in a static field. Later calls return that same object until clearConstraintData resets it. For
 * each row, the port index comes from the index table and the role from a per-port attribute, and
 * the port is added with a label. Ports whose usage capability bits lack bit 1 are then disabled.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class LAGMemberPortsFactory extends ResourceConstraintFactory implements IMC, MLCraftConstants{

	private final static String SWPORT_ROLE = "xfBridgePortRole";
	
	/**
	 * Shared by all instances of the factory; only clearConstraintData sets it back to null, which
	 * forces the next createConstraint call to rebuild from SNMP.
	 */
	private static AxxBitIntegerConstraint con = null;

	public AxxBitIntegerConstraint createConstraint(ManagedResource res,ConstraintRepository rep) {
		if (con != null)
			return con;
		
		SnmpResource snmpResourc = (SnmpResource) SnmpUtil.getSnmpResource();
		SnmpTable bridgePortEntry = snmpResourc.getAdapter().getTable("xfBridgePortEntry",new String[] { "xfBridgePortUsageCapabilities" }, -1, null);
		SnmpTable portsIndexTable = bridgePortEntry.getIndexTable();
		// The new constraint is stored in the cache before the loop, so a partly filled constraint
		// stays cached if some rows fail.
		con = new AxxBitIntegerConstraint(getConstraintId());
		for (int i = 0; i < bridgePortEntry.getRowCount(); i++) {	  
			// Each row is handled on its own: an exception is logged and the loop moves on, so the
			// port from a bad row is simply left out.
			try {
			  String index = portsIndexTable.getValueAt(i, 0).toString();
			  Object portRole = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute(SWPORT_ROLE + "." + index, null);
			  // A role equal to 6 marks a Layer1 port; a missing or non-Integer role counts as a
			  // switch port.
			  boolean isLayer1Port = portRole instanceof Integer && ((Integer) portRole).intValue() == 6;
			  
			  Object capacityBits= bridgePortEntry.getValueAt(i, 0);
			  ByteArray capacityBitsValue= new ByteArray(capacityBits.toString());
			  // Because + binds tighter than ?:, the index is appended only in the switch port
			  // branch. Index "3" gives " - Switch Port 3" but " - Layer1 Port ".
			  con = PortUtil.getConstraint(con, Integer.parseInt(index), index, isLayer1Port ? " - Layer1 Port " : " - Switch Port" + " " + index);
			  // Ports without the LAG capability bit cannot be selected
			  if(!BitsWrap.getBitValue(capacityBitsValue.byteValue(),1)) {
					con = PortUtil.setEnabled(con,portsIndexTable.getValueAt(i, 0).toString(),false);
				}
			} catch (Exception e) {Logger.getLogger().error(e);}
		  
		}
		return con;
	}
	
	public static void clearConstraintData(){
		con = null;
	}

}
