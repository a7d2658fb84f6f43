/*
 * Filters a table's rows against the MOID shown in the current form viewer, not against the
 * parentIndex passed to the provider. The form MOID's index part, taken with arguments 1 and 2,
 * must equal the row index with its last dot-separated component removed.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class MIPsFilterStrategy extends AbstractFilteredTableStrategy {
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint  ){
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				// The viewer is looked up on every row check, so the result depends on which MOID
				// the form shows when filtering runs.
				MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
				AxxFormModel formModel  =  viewer.getModel();
				MOID maMoid = formModel.getMOID();
				String indexPart = MOIDUtil.getIndexPart(maMoid,1,2);
				// For example, "4.2.17" becomes "4.2"; an index with no dot throws
				// StringIndexOutOfBoundsException here.
				index = index.substring(0,index.lastIndexOf(".")); 
				return  indexPart.equals(index) ;
			}
		};
	}

}
