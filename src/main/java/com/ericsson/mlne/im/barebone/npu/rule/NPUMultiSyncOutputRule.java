/*
 * Form rule, triggered by MultipleSyncSupported, that shows or hides the multi sync output
 * attribute group of an NPU. The group is shown only when the NPU has X1 interface children,
 * supports multiple sync and is the working NPU, and is hidden otherwise. The decision is made
 * only when no X1_ClockTable model is found on the form.
 */
package com.ericsson.mlne.im.barebone.npu.rule;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class NPUMultiSyncOutputRule extends EnhancedAbstractDefaultRule {

	private static final String MULTI_SYNC_OUTPUT_ID = "muti_sync_output";
	private static final String X1_CLOCK_TABLE_ID = "X1_ClockTable";
	private static final String FAILED_HIDE_MULTI_SYNC_MSG = "Faied to hide attribute in multi sync output group";

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        try {
        	// Contexts that are not a MOID are ignored; any failure in the check is logged and the
        	// rule still returns null.
        	if(sourceContext instanceof MOID){
        		hideMutiSyncGroup((MOID)sourceContext);
        	}
        } catch (Exception e) {
		   Logger.getLogger().error(FAILED_HIDE_MULTI_SYNC_MSG, e);
	    }
		return null;
	}

	/**
	 * multiple sync related attribute group should enable if NPU supports sync mode.
	 * 
	 * @param npuMoid
	 * @throws Exception
	 */
	private void hideMutiSyncGroup(final MOID npuMoid) throws Exception {

		// NPU should support multiple sync first
		Boolean isMultipleSyncSupported = (Boolean) MgtUtil.getInstance().getAttribute(npuMoid, "MultipleSyncSupported");
		Boolean isIsWorkingNPU = (Boolean) MgtUtil.getInstance().getAttribute(npuMoid, "IsWorkingNPU");

		// Show this group only when the X1 table has data, the NPU is the working NPU and supports multiple sync; hide it otherwise.
		AxxMBTableModel clockTableMode = UIUtils.getTableModelByTableIdOnForm(X1_CLOCK_TABLE_ID);
		// When an X1_ClockTable model is present, the group's visibility is left as it is.
		if (clockTableMode == null) {
			// The table check runs first, so the two flags are unboxed only when X1 children
			// exist; a null flag at that point throws, and evaluate logs it.
			if (isX1TableHasData(npuMoid) && isMultipleSyncSupported && isIsWorkingNPU) {
				showAttributes(npuMoid, MULTI_SYNC_OUTPUT_ID);
			} else {
				hideAttributes(npuMoid, MULTI_SYNC_OUTPUT_ID);
			}
		}
	}

	private Boolean isX1TableHasData(MOID npuMoid) throws Exception,
			ClassNotFoundException {
		// True when at least one child of class X1 is found for the NPU.
		return !com.ericsson.mlcraft.common.util.RelationSearchUtil
				.getChildren(npuMoid, "com.ericsson.mlne.im.common.interfaces.X1", 2).isEmpty();
	}


	public String[] getSourceAttributeNames() {
		return new String[] { "MultipleSyncSupported" };
	}

	public String getDestinationAttributeName() {
		return MULTI_SYNC_OUTPUT_ID;
	} 
}
