package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class QinQRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
	/* Generate CeVlanIndex for QinQ row CreateAndGo */
	String qinQIndexPart = null;
	@Override
	public Object invoke(Object[] params, SnmpAdapter adapter,
			OperationMappingEntry opEntry) {
		/*
		 * Note: CeVlanIDRange is not passed into the snmp table when the snmp request is generated, it
		 *       has to be removed from attrlist manually before calling MLCraftRowCreateAndGoStrategy.
		 */
		MOID moid = (MOID)params[0];
		AttributeList attrList = (AttributeList)params[1];
		// Must be removed before super.invoke, which would otherwise map it into the request.
		attrList.removeAttribute("CeVlanIDRange");
		String ceVlanId = attrList.getValue("CeVlanID").toString();
		// Index is ".<moid index part>.<CeVlanID>", for example ".3.100" for index 3 and VLAN 100.
		StringBuffer index = new StringBuffer(".");
		index.append(MOIDUtil.getIndexPart(moid));
		index.append(".");
		index.append(ceVlanId);
		qinQIndexPart = index.toString();
		return super.invoke(params, adapter, opEntry);
	}
	
	@Override
	protected String createIndexPart(AttributeList alist, String[] indices,
			boolean removeIndices) {
		return qinQIndexPart;
	}
}
