/*
 * Adapts OSPF config row creation to the OSPFv2 tables. The row index is built from the network
 * address and subnet mask, and the row-status column and area-config names are OSPFv2 ones.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlne.im.fa.dcn.OSPFv2AreaConfigTable;

import no.dravivio.mgt.AttributeList;

public class OSPFv2ConfigTableCreateAndGoStrategy extends OSPFConfigTableCreateAndGoStrategy {
	
	protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
		index = "." +  alist.getAttribute("NetAddress").getValue().toString()
				+"." +  alist.getAttribute("SubnetMask").getValue().toString();
		
		return index;
	}

	@Override
	protected String getRowStatusName() {
		return "xfDcnOSPFConfigRowStatus";
	}
	
	protected String getOspfAreaConfigTableName() {
		return OSPFv2AreaConfigTable.class.getSimpleName();
	}

	protected String getOspfAreaConfigClassName() {
		return OSPFv2AreaConfigTable.class.getName();
	}

}
