/*
 * Prepares a MEP row before the inherited create-and-go logic runs. It builds a dotted index from
 * the parent MOID's index part and the CfmMepId value and keeps it in a field that createIndexPart
 * returns. It removes the id from the attribute list and rewrites two Boolean attributes as
 * integers. invoke must therefore run before createIndexPart on the same instance.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class MEPsRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
	String mepIndexPart = null;
	@Override
	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {

		MOID maMoid = (MOID) params[0];
		AttributeList attrList = (AttributeList) params[1];
		
		StringBuffer index = new StringBuffer(".");
	
		index.append(MOIDUtil.getIndexPart(maMoid));
		
		// The id is removed so it is sent only as part of the index; index part 1.4 and id 12 give
		// ".1.4.12".
		int mepId = ((AxxInteger)attrList.removeAttribute("CfmMepId").getValue()).value();
		index.append(".");
		index.append(mepId);
	
		mepIndexPart = index.toString();
		
		// The SNMP TruthValue encoding is used: true becomes 1 and false becomes 2. The cast
		// throws ClassCastException if the value is not a Boolean, and the call fails if the
		// attribute is absent.
		boolean b = ((Boolean) attrList.getAttribute("CfmMepActive").getValue()).booleanValue();
		int mepActive = b ? 1 : 2;
		// set replaces the Boolean in place, so the attribute stays in the list for the inherited
		// create call, now holding an Integer.
		attrList.set("CfmMepActive", Integer.valueOf(mepActive));

		b = ((Boolean) attrList.getAttribute("CfmMepCciEnabled").getValue()).booleanValue();
		int ccmEnable = b ? 1 : 2;
		attrList.set("CfmMepCciEnabled", Integer.valueOf(ccmEnable));
		
		return super.invoke(params, adapter, opEntry);
	}
	
	@Override
	protected String createIndexPart(AttributeList alist,String[] indices, boolean removeIndices) {
		
		return mepIndexPart;
	}

}
