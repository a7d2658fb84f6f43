package com.ericsson.mlne.im.common.snmp;

import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowDestroyEntry;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;

/**
 * SNMPManagerTableRowDestroyStrategy is strategy of deleting row
 * for the SNMPManagerTable MBeans.
 * First, is finding of oid for the snmpTargetParamsTable.
 * Second, the row in the snmpTargetAddrTable is deleted.
 * Third, the oid for the snmpTargetParamsTable is given as the
 * parameter to the action of this table to delete that row.
 * 
 * 
 */
public class SNMPManagerTableRowDestroyStrategy extends MLCraftRowDestroyStrategy {    
		
    /**
     * Invoke the action defined in the RowDestroyStratege class
     * 
     * First, is finding of oid for the snmpTargetParamsTable.
     * Second, the row in the snmpTargetAddrTable is deleted.
     * Third, the oid for the snmpTargetParamsTable is given as the
     * parameter to the action of this table to delete that row.
     *
     * @param params to the action (oid)
     * @param the snmp adapter
     * @param the operation mapping entry
     * */
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
    	MOID rowMoid = (MOID) params[0];
    	OID oid = rowMoid.getObjectId();
    
    	// Get the index from OID.
    	String[] indexAndOid = oid.toString().split(":");
    	// The object id is expected as "table:index"; the index after the first colon is the
    	// address row index.
    	String index = indexAndOid[1];

    	// Find paramsIndex for to be the index of table snmpTargetParamTable
    	String paramsIndex = (String)adapter.getAttribute("snmpTargetAddrParams." + index, null);
    	String paramsOid = "snmpTargetParamsEntry";
    	// The params index is ASCII-encoded to form the params table row OID, matching the form
    	// used for indices on creation.
    	String paramsOidWithIndex = new String(paramsOid + ":" + Util.str2asciiStr(paramsIndex));

    	// This call is for the snmpTargetAddrTable.
    	super.invoke(params, adapter, opEntry);
    	// For snmpTargetParamsTable
    	RowDestroyEntry rowDestroyEntry = new RowDestroyEntry(this, "snmpTargetParamsRowStatus", 6);
		rowDestroyEntry.setOperationName("DeleteRow");
				  	
		// Replace oid with paramsOidWithIndex.
    	params[0] = new MOID(rowMoid.getClassname(), paramsOidWithIndex, rowMoid.getResourceId());

    	// This call is for the snmpTargetParamsTable.
		super.invoke(params, adapter, rowDestroyEntry);

		// Always returns null, whatever the delete calls return.
		return null;
    }
}
