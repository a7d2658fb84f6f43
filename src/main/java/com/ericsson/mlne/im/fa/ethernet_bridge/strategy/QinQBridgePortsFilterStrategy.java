/*
 * Filters the rows of a QinQ bridge-ports table so that only rows belonging to the object open in
 * the form viewer are listed. For each candidate row, the first dot-separated part of the row
 * index is compared with the index part of the viewer's current MOID.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class QinQBridgePortsFilterStrategy extends 
	AbstractFilteredTableStrategy {
	/* Filter QinQ rows: only rows whose first index matches the index of the MOID shown in the form viewer are included */
	@Override
	  protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint)
	  {
	    // The anonymous provider changes only the row test; fetching and building rows stays in
	    // the parent provider.
	    return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				// The viewer and its MOID are looked up again for every row, so the filter follows
				// whichever object the form shows at the time the rows are read.
				MLCraftFormViewer viewer = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
				AxxFormModel formModel = viewer.getModel();
				MOID moid = formModel.getMOID();
				String indexPart = MOIDUtil.getIndexPart(moid);
				// Example: row index "3.100" splits to "3"; the row is kept only if the form
				// MOID's index part is exactly "3".
				return indexPart.equals(index.split("\\.")[0]);
			}
		};
	  }
}
