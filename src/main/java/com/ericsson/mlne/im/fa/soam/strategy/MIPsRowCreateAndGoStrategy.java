/*
 * Creates MIP rows through the inherited create-and-go logic. invoke saves the table MOID, and
 * createIndexPart later builds the row index from that MOID's index part plus the value of the
 * MIPSPorts enum.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class MIPsRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
	/**
	 * Kept between invoke and the inherited call to createIndexPart; it is null until invoke has
	 * run.
	 */
	MOID lastTableMoid = null;
	
	@Override
	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
		
		lastTableMoid = (MOID) params[0];
		
		return super.invoke(params, adapter, opEntry);
	}
	
	
	
	@Override
	protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {

	    StringBuffer index  = new StringBuffer(".");
		        index.append(MOIDUtil.getIndexPart(lastTableMoid));
		        // Unlike the MEP strategies, the port attribute is only read, not removed, so it
		        // stays in the list passed on; for example, table index 1.2 and port value 5 give
		        // ".1.2.5".
		        AxxEnum mipsPort = (AxxEnum)alist.getAttribute("MIPSPorts").getValue();
		        index.append(".");
		        index.append(mipsPort.getValue());
		    
		        return index.toString();
	}

}
