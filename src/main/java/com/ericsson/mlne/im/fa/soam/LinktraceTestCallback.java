/*
 * Checks linktrace test entries before a form save and resets the test table after it. validate
 * takes the first saved entry of class Dot1AgCfmMep and its LinktraceTestTable model. It resolves
 * the SNMP resource and adapter behind that table's MOID, then runs the base checks, the
 * destination MEP check and the destination MAC check in turn. Both destination checks walk only
 * edited rows, and each row's TargetIsMepId flag picks which check applies to it. postSave adds an
 * empty LinktraceTestTable attribute to the first entry before the base save handling runs.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;

/**
 * LinktraceTestCallback class which extends {@link FormSaveCallback} to put 
 * some additional actions in the validate and postSave methods
 *
 */
public class LinktraceTestCallback extends FormSaveCallback {
	private static TranslationManager tm = TranslationManager.getInstance();
	
	/** Managed resource instance which manage the equipment */
	private ManagedResource resource = null;
	
	/** Adapter for SNMP */
	private SnmpAdapter snmpAdapter = null;
	
	public LinktraceTestCallback() {
	}

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// Stays true when no Dot1AgCfmMep entry is saved, and in that case even super.validate is
		// not called.
		boolean valid = true;
		AxxMBTableModel linktraceTestTable = null;
		
		for (int i = 0; i < list.length; i++) {
			if (list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMep")) {
				linktraceTestTable = (AxxMBTableModel)list[i].getAttribute("LinktraceTestTable").getValue();
				break;
			}
		}
		
		if (linktraceTestTable != null) {
			final MOID moid = linktraceTestTable.getMOID();
			 // The resource and adapter fields are replaced on every validate call that finds a
			 // table, and they stay null until then.
			 final MBeanContainer mc = (MBeanContainer)MgtUtil.getInstance().getServiceLocator().lookup("MBeanContainer", false);
			 resource = mc.getMResource(moid.getResourceId());
			 snmpAdapter = ((SnmpResource)resource).getAdapter();
			
			// && short-circuits, so once a check fails the later checks do not run.
			valid = super.validate(appContext, list) && 
			validateDestMEP(appContext, linktraceTestTable, snmpAdapter) &&
			validateDestMACAddr(appContext, linktraceTestTable);
		}
		
		return valid;
	}

	private boolean validateDestMEP(ApplicationContext appContext,
			AxxMBTableModel linktraceTestTable, SnmpAdapter adapter) {
		Map<?, ?> row;
		// The edited-rows map is keyed by row maps, so each key is cast to a Map below.
		final Iterator<?> iterator = linktraceTestTable.getEditedRows().keySet().iterator();
		boolean targetIsMEP;
        AxxInteger targetMEP;
        String sourceMEPIndex;
        String targetMEPIndex;
        
		while (iterator.hasNext()) {
			row = (Map<?, ?>) iterator.next();
			// Unboxing throws NullPointerException if an edited row has no TargetIsMepId value.
			targetIsMEP = (Boolean) row.get("TargetIsMepId");
			if (!targetIsMEP) {
				continue;
			}
			
			targetMEP = (AxxInteger) row.get("TargetMEP");
			sourceMEPIndex = MOIDUtil.getIndexPart(linktraceTestTable.getMOID());
			final int lastDotIndex = sourceMEPIndex.lastIndexOf(".");
			// Replaces the last index component with the target MEP number: source index
			// 1.1001.1.5 with target 7 gives 1.1001.1.7. An index without a dot makes substring
			// throw.
			targetMEPIndex = sourceMEPIndex.substring(0, lastDotIndex) + "." + targetMEP.value();
			if (!isRemoteMEP(targetMEPIndex, adapter)) {
				// Stops at the first unknown MEP, so later rows are not checked.
				appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getString("$ETHERNET.SOAM_DEST_MEP_NOT_IN_MEP_LIST"));
				return false;
			}
		}
		
		return true;
	}
	
	private boolean isRemoteMEP(final String mepID, SnmpAdapter adapter) {
		// The remote MEP list is read from the adapter on every call, once per MEP-targeted edited
		// row, and column 0 is compared as an exact string.
		final SnmpTable remoteMEPInfoTable = adapter.getIndexTable("dot1agCfmMaMepListEntry", null);

		for (int i = 0; i < remoteMEPInfoTable.getRowCount(); i++) {
			final String index = (String)remoteMEPInfoTable.getValueAt(i, 0);
			if (index.equals(mepID)) {
				return true;
			}
		}
		
		return false;
	}

	private boolean validateDestMACAddr(ApplicationContext appContext,
			AxxMBTableModel linktraceTestTable) {
		Map<?, ?> row;
		final Iterator<?> iterator = linktraceTestTable.getEditedRows().keySet().iterator();
		boolean targetIsMEP;
        MacAddress macAddr;
        byte[] macBytes;
        
		while (iterator.hasNext()) {
			row = (Map<?, ?>) iterator.next();
			targetIsMEP = (Boolean) row.get("TargetIsMepId");
			if (targetIsMEP) {
				continue;
			}
			macAddr = (MacAddress) row.get("TargetMACAddr");
			// Example: a first octet of 0x01 gives 0x01 & 0x01 = 1 and the row is rejected, while
			// 0x00 or 0x02 passes.
			macBytes = macAddr.byteValue();
			// the lowest bit of the first octet marks a multicast address
			if ( (macBytes[0] & 0x01) != 0) {
				appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getString("$ETHERNET.SOAM_DEST_MAC_ADDR_MUST_BE_UNICAST"));
				return false;
			}
		}
		
		return true;
	}

	public void postSave(final ApplicationContext appContext, final MoAttributeList[] moList) {
		// add an empty LinktraceTestTable attribute
		AxxMBTableModel table = new AxxMBTableModel();
		Attribute attribute = new Attribute("LinktraceTestTable", table);
		// Requires moList to hold at least one entry, and the attribute is added before
		// super.postSave runs.
		moList[0].add(attribute);
		super.postSave(appContext, moList);
	}
}
