/*
 * Creates a PM session row under a MEP through the inherited create-and-go logic. invoke builds a
 * dotted index from the MEP MOID's index part and MeasureSessionId and stores it for
 * createIndexPart. It also drops whichever destination attribute the DestIsMepId flag makes
 * unused, so invoke must run first on the instance.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class PMSessionRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
	String pmSessionIndexPart = null;
	@Override
	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {

		MOID mepMoid = (MOID) params[0];
		AttributeList attrList = (AttributeList) params[1];
		
		StringBuffer index = new StringBuffer(".");
	
		index.append(MOIDUtil.getIndexPart(mepMoid));
		
		// The session id is removed from the attributes and sent only in the index; for example,
		// MEP index 1.2.3 and session 4 give ".1.2.3.4".
		int measureSessionId = ((AxxInteger)attrList.removeAttribute("MeasureSessionId").getValue()).value();
		index.append(".");
		index.append(measureSessionId);
	
		pmSessionIndexPart = index.toString();
		
		// Only one destination form is sent: true keeps DestMep and drops DestMacAddr, and false
		// keeps DestMacAddr and drops DestMep. DestIsMepId itself stays in the list.
		boolean destIsMepId = attrList.getAttribute("DestIsMepId").getBooleanValue();
		if(destIsMepId){
			attrList.removeAttribute("DestMacAddr");
		}
		else{
			attrList.removeAttribute("DestMep");
		}
		
		return super.invoke(params, adapter, opEntry);
	}
	
	@Override
	protected String createIndexPart(AttributeList alist,String[] indices, boolean removeIndices) {
		
		return pmSessionIndexPart;
	}

}
