/*
 * Keeps only the PM session rows that belong to the MEP open in the current form viewer. It
 * compares the form MOID's index part with the row index cut before its last dot, and ignores the
 * parentIndex handed to the provider.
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

import org.apache.commons.lang.StringUtils;

public class PMSessionsConfigFilterStrategy extends AbstractFilteredTableStrategy {
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint  ){
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
			    // The viewer is read for each row, so filtering follows whatever MOID the form
			    // holds at that moment.
			    MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
			    AxxFormModel formModel  =  viewer.getModel();
			    MOID mepMoid = formModel.getMOID();
			    String indexPart = MOIDUtil.getIndexPart(mepMoid);
			    return  indexPart.equals(StringUtils.substringBeforeLast(index, "."));
			}	
		};
	}

}
