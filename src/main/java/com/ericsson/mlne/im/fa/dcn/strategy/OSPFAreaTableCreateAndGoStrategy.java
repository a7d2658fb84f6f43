/*
 * Creates an area table row through the parent strategy. Its only change is that the instance
 * suffix comes from AreaID alone.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class OSPFAreaTableCreateAndGoStrategy extends
		MLCraftRowCreateAndGoStrategy {
	
	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
		MOID row = (MOID) super.invoke(params, adapter, opEntry);
		return row;
	}
	
	protected String createIndexPart(AttributeList alist, String[] indices,
			boolean removeIndices) {
		
		String newIndex = "." +  alist.getAttribute("AreaID").getValue().toString();
		return newIndex;
	}

}
