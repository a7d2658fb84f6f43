/*
 * Toggles which destination field of a PM session row is editable, based on the row's boolean
 * DestIsMepId. True enables DestMep and disables DestMacAddr; false does the reverse. With a
 * source context only that row is changed. Without one, the callback is cast to AxxMBTableModel
 * and every added row is set from its own DestIsMepId.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PMSessionTableDestIsMepIdRule extends EnhancedAbstractDefaultRule{

	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAtt,
			IContextProvider callback, Object userObject) {

		// This is read before the branch, so srcAtt must contain DestIsMepId even when only the
		// added rows' own flags are used.
		Attribute riderAttribute = srcAtt.getAttribute("DestIsMepId");
		boolean destIsMepId = riderAttribute.getBooleanValue();
		
		// Grid row change
		if(sourceContext != null){
			if(destIsMepId){
				disableAttributes(sourceContext, "DestMacAddr");
				enableAttributes(sourceContext, "DestMep");
			}else{
				disableAttributes(sourceContext, "DestMep");
				enableAttributes(sourceContext, "DestMacAddr");
			}
		}else{
			AxxMBTableModel tableModel = (AxxMBTableModel)callback;
			Object[]  addedRowsArray = tableModel.getAddedRows().entrySet().toArray();
 			for (Object i : addedRowsArray) {
				Map.Entry<?,?> valueRow = (Map.Entry<?,?>)i;
				@SuppressWarnings("unchecked")
				Map<?,?> row = (Map<?,?>)valueRow.getKey();
				// The value is unboxed, so a row missing DestIsMepId throws NullPointerException.
				boolean temp = (Boolean)row.get("DestIsMepId");
				if(!temp){
					disableAttributes(row, "DestMep");
					enableAttributes(row, "DestMacAddr");
				}else{
					disableAttributes(row, "DestMacAddr");
					enableAttributes(row, "DestMep");
				}
			}
			
		}
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "DestIsMepId" };
	}

}
