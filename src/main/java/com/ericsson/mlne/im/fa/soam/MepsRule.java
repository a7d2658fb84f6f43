package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule disables CfmMepActive and PduPriority for existing MEPs of the Dot1AgCfmMepTable
 * and enables CfmMepActive for newly added MEPs.
 */
public class MepsRule extends EnhancedAbstractDefaultRule implements IMC {

	private static final String ATTR_ID = "Id";
	
	
	/**
	 * Constructor
	 */
	public MepsRule() {
		super();
	}
	
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		// Any other context provider is ignored.
		if (!(callback instanceof AxxMBTableModel)) {
			return null;
		}
		// Rows that already exist carry an Id, so CfmMepActive and PduPriority stay read-only for
		// them.
		if (sourceContext != null && ((Map)sourceContext).get(ATTR_ID) != null) {
			// This is an existing MEP
			disableAttributes(sourceContext, "CfmMepActive");
			disableAttributes(sourceContext, "PduPriority");
		    return null;
		}

		AxxMBTableModel tableModel = (AxxMBTableModel)callback;
		// Get the array of added rows
		Object[] addedRowsArray = tableModel.getAddedRows().entrySet().toArray();
		for(Object i : addedRowsArray) {
			Map<?, ?> row = (Map<?, ?>)((java.util.Map.Entry<?, ?>)i).getKey();
			enableAttributes(row, "CfmMepActive");
		}
		
		return null;
	}

	public String[] getSourceAttributeNames() {
		return new String[] {"PduPriority"};
	}

	public String getDestinationAttributeName() {
		return "PduPriority";
	}
}
