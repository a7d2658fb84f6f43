/*
 * Creates a DSCP list row through the inherited create-and-go step, then writes the requested Name
 * into the new row's xfDscpMapsName column with a second SNMP set, keyed by the new row's index.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import java.util.HashMap;

import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * Row creation strategy that, after creating the row, sets the Name attribute
 * of the new row using xfDscpMapsName.
 * 
 */
public class DscpListRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

	private static final String xfDscpMapsName = "xfDscpMapsName";

	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
		// The superclass creates the row and returns its MOID, so the row exists before its name
		// column is set.
		MOID result = (MOID) super.invoke(params, adapter, opEntry);

		// params[1] is taken to be the AttributeList of the create request, holding Name as an
		// AxxString.
		AttributeList attList = (AttributeList) params[1];
		Attribute att = attList.getAttribute("Name");

		String index = MOIDUtil.getIndexPart(result);

		String value = ((AxxString) att.getValue()).toString();
		HashMap<String, Object> oid = new HashMap<String, Object>();
		// The key is the column name, a '.', and the index; for example, index 3 gives
		// xfDscpMapsName.3.
		oid.put(xfDscpMapsName + "." + index, value);
		adapter.setAttributes(oid, null);

		return result;
	}
	
}
