/*
 * Builds the index part for row creation from the row's CrossConnectId value alone, turned into an
 * OID, ignoring the supplied indices and the removeIndices flag.
 */
package com.ericsson.client.appl.trafficrouting;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class TrafficRoutingCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy
{
	@Override
	protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices)
	{
		Attribute crossConnectId = alist.getAttribute("CrossConnectId");
		String nextInd = toOid(crossConnectId.getValue());
		return nextInd;
	}
}
