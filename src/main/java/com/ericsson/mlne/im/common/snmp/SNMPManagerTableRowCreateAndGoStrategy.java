package com.ericsson.mlne.im.common.snmp;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.utils.IPUtil;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * SNMPManagerTableRowCreateAndGoStrategy is strategy of creating row
 * for the SNMPManagerTable MBeans.
 * First, generate the row index for the snmpTargetAddrTable.
 * Second, add IPAddressAndPort attribute as a table row to table
 * snmpTargetAddrTable and call create and go action of this table.
 * Third, add SecurityModel, SecurityLevel, SecurityName and Version
 * attribute as a table row to table snmpTargetParamsTable and call
 * create and go action of this table.
 * 
 * 
 */
public class SNMPManagerTableRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {    
		
	/**
	 * The two arrays are paired by position: MgrN always uses ParamN, for at most six managers.
	 */
	private static final String[] allowedSNMPmgrRowIndices       = { "Mgr1",    "Mgr2",    "Mgr3",    "Mgr4",    "Mgr5",     "Mgr6" };
	private static final String[] allowedSNMPmgrParamRowIndices  = { "Param1",  "Param2",  "Param3",  "Param4",  "Param5",   "Param6" };
	
    /**
     * Invoke the action defined in the RowCreateAndGoStratege class
     * @param - params to the action
     * @param - the snmp adapter
     * @param - the operation mapping entry
     * */
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
    	AttributeList attributes = (AttributeList)params[1];
    	
		AttributeList paramsEntry = new AttributeList();
		AttributeList addrEntry = new AttributeList();
			
	    /* Get the tableIndices. */
		List<?> usedIndices = adapter.getIndexTable("snmpTargetAddrEntry", null).getColumn(0);
		/* Create row index for both table.
		 * Go through a array of allowed rowIndices.
		 * Check the usedIndices list if the index does not exist in the list fix index.
		 */
		String mgrIndex = "Mgr1";
	    String mgrParamIndex = "Param1";
		
	    for (int i = 0; i < allowedSNMPmgrRowIndices.length; i++) {
	    	// Used indices are stored ASCII-encoded, so candidates are encoded before comparison.
	    	if (!usedIndices.contains(Util.str2asciiStr(allowedSNMPmgrRowIndices[i]))) {
	    		// The first free slot is taken; if all six are used, the default Mgr1/Param1 is
	    		// kept.
	    		mgrIndex = allowedSNMPmgrRowIndices[i];
	    		mgrParamIndex = allowedSNMPmgrParamRowIndices[i];
	    		break;
	    	}
	    }
	    
		Attribute attribute = new Attribute("MgrIndex", mgrIndex);
		addrEntry.add(attribute);
		attribute= new Attribute("ParamsIndex", mgrParamIndex);
		addrEntry.add(attribute);
		// The same ParamsIndex attribute goes into both lists so the address row refers to its
		// params row.
		paramsEntry.add(attribute);
		
		// IPAddress, Port and Version are required; a missing one causes a NullPointerException.
		IPv4v6Address ip = new IPv4v6Address(attributes.getAttribute("IPAddress").getValue().toString());
		AxxInteger port = (AxxInteger)(attributes.getAttribute("Port").getValue());
		// Port is joined after the last colon, matching how SNMPManagerTable splits it.
		String ipAndPort = new String(ip + ":" + port.value());
		addrEntry.add(new Attribute("IPAddressAndPort", ipAndPort));
				
		// AttributeList needed for table snmpTargetParamsTable
		attribute = attributes.getAttribute("Version");
		paramsEntry.add(attribute);
		AxxEnum snmpVersion = (AxxEnum)attribute.getValue();
		Integer snmpVersionAsInt = (Integer) snmpVersion.getValue();
		if (snmpVersionAsInt.intValue() == 3) {
			paramsEntry.add(new Attribute("SecurityModel", new Long(3)));
			if (SnmpUtil.getSnmpResource().getPrivacy()) {
				paramsEntry.add(new Attribute("SecurityLevel", new Long(3)));
			} else {
				paramsEntry.add(new Attribute("SecurityLevel", new Long(2)));
			}
			paramsEntry.add(new Attribute("SecurityName", "view_user"));
		} else {
			paramsEntry.add(new Attribute("SecurityModel", new Long(2)));
			paramsEntry.add(new Attribute("SecurityLevel", new Long(1)));
			paramsEntry.add(new Attribute("SecurityName", "ext_trap"));
		}
		
		// Domain has to be set before call of super.invoke
		addrEntry.add(new Attribute("Domain", IPUtil.getSnmpManagerDomain(ip.IsIPv6Address())));
		
		// TagList has to be set with attribute value trap.
		addrEntry.add(new Attribute("TagList", "trap"));

	    // call for creating row for snmpTargetAddrTable
	    Object[] addrParams = {params[0], addrEntry};
	    Object returnMOID = new Object();
	    // The returned MOID is the address row; the params row is created afterwards and its
	    // result is discarded.
	    returnMOID = super.invoke(addrParams, adapter, opEntry);
	        
	    // build of RowCreateAndGoEntry for table snmpTargetParamsTable
	    RowCreateAndGoEntry rowCreateAndGoEntry = new RowCreateAndGoEntry(this, "snmpTargetParamsRowStatus");
		// Params row is keyed by ParamsIndex, and the index is not sent as a column.
		rowCreateAndGoEntry.setIndices(new String[] { "ParamsIndex" });
		rowCreateAndGoEntry.setOperationName("AddRow");
		rowCreateAndGoEntry.setSendIndices(false);
		rowCreateAndGoEntry.setBeanMapping(opEntry.getBeanMapping());
	    
		// call for creating row for snmpTargetParamsTable
	    Object[] paramParams = {params[0], paramsEntry};	    
	    // If this second create fails, the address row already exists and refers to a missing
	    // params row.
	    super.invoke(paramParams, adapter, rowCreateAndGoEntry);				
		      
	    return returnMOID;
    }
}
