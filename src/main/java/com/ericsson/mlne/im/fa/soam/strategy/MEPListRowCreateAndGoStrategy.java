/*
 * Builds the SNMP row index for a new MEP list entry and hands row creation to the inherited
 * create-and-go logic. invoke joins the parent MOID's index part and the CfmMepId value into a
 * dotted index and stores it in a field. It strips CfmMepId and CfmMepLocation from the attribute
 * list before calling super. The inherited logic then gets that stored index back through
 * createIndexPart.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class MEPListRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
	/**
	 * Written by invoke before super.invoke runs and returned by createIndexPart, so
	 * createIndexPart yields null on an instance whose invoke has not run yet.
	 */
	String mepIndexPart = null;
	@Override
	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {

		MOID maMoid = (MOID) params[0];
		AttributeList attrList = (AttributeList) params[1];
		
		StringBuffer index = new StringBuffer(".");
	
		index.append(MOIDUtil.getIndexPart(maMoid));
		
		// removeAttribute both reads and drops the id, so it is not also sent as a column; for
		// example, index part 3.1 and id 7 give ".3.1.7".
		int mepId = ((AxxInteger)attrList.removeAttribute("CfmMepId").getValue()).value();
		attrList.removeAttribute("CfmMepLocation");
		
		index.append(".");
		index.append(mepId);
	
		mepIndexPart = index.toString();
		
		return super.invoke(params, adapter, opEntry);
	}
	
	
	
	@Override
	protected String createIndexPart(AttributeList alist,String[] indices, boolean removeIndices) {
		
		return mepIndexPart;
	}

}
