/*
 * Checks the ERP configuration form before it is saved and trims what gets saved. validate picks
 * out the ERPConfig attribute list and the PortConfiguration lists, then runs four rule checks in
 * order. The first ValidationFailedException stops the remaining checks, its message is shown in
 * an error dialog when non-empty, and false is returned. Only when every rule passes is the
 * decision left to the superclass. preSave then empties every list that is not ERPConfig. The VLAN
 * rule reads the "TV_Cons" constraint that the form handler places in the desktop's application
 * context.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;

public class ConfigErpCallback extends FormSaveCallback {
	private static final String ERP_CONFIG_MOID = "com.ericsson.mlne.im.fa.ethernet_bridge.erp.ERPConfig";

	/**
	 * Set at the start of each validate call and read by every rule check through its "RingTable"
	 * attribute.
	 */
	private MoAttributeList erpConfigAttrList = null;

	private List<MoAttributeList> portConfigAttrLists = new ArrayList<MoAttributeList>();

	private static final int MANUAL_SWITCH = 1;

	/**
	 * RING_STATUS_PENDING and RING_STATUS_IDEL are the only RingStatus enum values that allow a
	 * manual switch.
	 */
	private static final int RING_STATUS_PENDING = 5;
	
	private static final int RING_STATUS_IDEL = 1;

	@Override
	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] list) {
		erpConfigAttrList = getRingTableAttrList(list);
		getPortConfigAttrLists(list);
		try {
			validateAddRowsInRingTable();
			validateDeletedRowsInRingTable();
			validateAdminStatus();
			validateInterface();

		}
		// if the validation is failed
		catch (ValidationFailedException e) {
			String errMsg = e.getErrorMsg();
			if (errMsg != null && errMsg.length() > 0) {
				appContext.showErrorDialog("Configure ERP", errMsg);
			}
			return false;
		}
		return super.validate(appContext, list);
	}

	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {
		for (MoAttributeList list : moList) {
			// Lists of any other class are cleared, so the save carries only the ERPConfig
			// changes.
			if (!list.getMOID().getClassname().equals(ERP_CONFIG_MOID))
				list.clear();
		}
	}

	private MoAttributeList getRingTableAttrList(MoAttributeList[] list) {
		for (MoAttributeList moList : list) {
			if (moList.getMOID().getClassname().equals(ERP_CONFIG_MOID))
				return moList;
		}
		return null;
	}

	private void getPortConfigAttrLists(MoAttributeList[] list) {
		for (MoAttributeList moList : list) {
			if (moList
					.getMOID()
					.getClassname()
					.equals(
							"com.ericsson.mlne.im.fa.ethernet_bridge.erp.PortConfiguration"))
				portConfigAttrLists.add(moList);
		}
	}

	// Rule 1: It is not allowed to create a new Ring with a Ring ID that
	// already exists.
	// Rule 2: Ethernet VLAN ID for the RAPS VLAN must exist
	private void validateAddRowsInRingTable() throws ValidationFailedException {
		AxxMBTableModel ringTable = ((AxxMBTableModel) erpConfigAttrList
				.getAttribute("RingTable").getValue());
		// The keys of the added-rows map are the new row maps; each one is checked for its VLAN
		// first and then for its ring id.
		Map<?, ?> addedRows = ringTable.getAddedRows();
		for (Object row : addedRows.keySet()) {
			@SuppressWarnings("unchecked")
			Map<String, Object> m = (Map<String, Object>) row;
			validateRapsVlan(m);
			validateRingId(m, ringTable);
		}
	}

	private void validateRapsVlan(Map<?, ?> newRow)
			throws ValidationFailedException {
		Integer rapsVlan = (Integer) newRow.get("RapsVlan");
		AxxIntConstraint currentVlans = (AxxIntConstraint) Desktop
				.getInstance().getApplicationContext().get("TV_Cons");
		// The VLAN id is turned into a Long through its string form so it can be matched against
		// each constraint element; the loop stops at the first match.
		Iterator<?> ite_values = currentVlans.getElements();
		boolean exitedInVlan = false;
		while (ite_values.hasNext()) {
			AxxIntConstraint.IntConElt vlanId = (AxxIntConstraint.IntConElt) ite_values
					.next();
			if (vlanId.matches(Long.valueOf("" + rapsVlan))) {
				exitedInVlan = true;
				break;
			}
		}
		if (!exitedInVlan)
			throw new ValidationFailedException(String.format(
					"VLAN Id: %s does not existed.", "" + rapsVlan));
	}

	private void validateRingId(Map<?, ?> newRow, AxxMBTableModel ringTable)
			throws ValidationFailedException {
		Integer newAddedRingId = ((AxxInteger) newRow.get("RingId")).value();
		int rowCount = ringTable.getRowCount();
		Set<Integer> existingRingId = new TreeSet<Integer>();
		for (int i = 0; i < rowCount; i++) {
			// Only rows that are neither newly added nor marked deleted count as existing, so an
			// id freed by a deletion in the same save can be reused. Example: stored ids 1 and 2,
			// with row 2 deleted, give {1}; a new id 2 is accepted, while a new id 1 makes add
			// return false and the check fails.
			if (!ringTable.isRowAdded(i) && !ringTable.isRowDeleted(i)) {
				existingRingId.add(((AxxInteger) ringTable
						.getRow(i).get("RingId")).value());
			}
		}
		if (!existingRingId.add(newAddedRingId))
			throw new ValidationFailedException(String.format(
					"The Ring Id(%d) is already existed.", newAddedRingId));
	}

	private void validateDeletedRowsInRingTable()
			throws ValidationFailedException {
		AxxMBTableModel ringTable = ((AxxMBTableModel) erpConfigAttrList
				.getAttribute("RingTable").getValue());
		Map<?, ?> deletedRows = ringTable.getDeletedRows();
		for (Object row : deletedRows.keySet()) {
			@SuppressWarnings("unchecked")
			Map<String, Object> m = (Map<String, Object>) row;
			Boolean isProtectionEnabled = (Boolean) m.get("Enabled");
			// Enabled is unboxed here; deleting any row whose ring protection is on fails the
			// whole save.
			if (isProtectionEnabled)
				throw new ValidationFailedException(
						"Can not delete the row whose ring protection is enabled.");
		}
	}

	/**
	 * Rule 1: The Admin Status can only be chosen to Manual Switch for a Ring
	 * Protection is when the Ring Status is set to Idle or Pending.
	 * 
	 * @throws ValidationFailedException
	 */
	private void validateAdminStatus() throws ValidationFailedException {
		AxxFormNode[] adminStatusNodes = UIUtils
				.getFormNodesByName("AdminStatus");
		// Only AdminStatus nodes edited to Manual Switch (1) are checked, and only against ring
		// rows in the edited-rows map that are neither added nor deleted.
		for (AxxFormNode node : adminStatusNodes) {
			AxxEnum adminStatus = (AxxEnum) node.getValue();
			if (node.isEdited() && adminStatus.value() == MANUAL_SWITCH) {
				AxxMBTableModel ringTable = ((AxxMBTableModel) erpConfigAttrList
						.getAttribute("RingTable").getValue());
				Map<?, ?> editedRows = ringTable.getEditedRows();
				for (Object row : editedRows.keySet()) {
					@SuppressWarnings("unchecked")
					Map<String, Object> m = (Map<String, Object>) row;
					if (!ringTable.isRowAdded(m) && !ringTable.isRowDeleted(m)) {
						MOID rowMoid = (MOID) m.get("Id");
						// The row is matched to the node by comparing the index part of the row
						// MOID with MOIDUtil.getIndexPart(node MOID, 1, 2). For the matched row,
						// status 5 (Pending) passes, and any status other than 1 or 5 fails.
						if (MOIDUtil.getIndexPart(rowMoid).equals(
								MOIDUtil.getIndexPart(node.getMOID(), 1, 2))) {
							AxxEnum ringStatus = (AxxEnum) m.get("RingStatus");
							if (!(ringStatus.value() == RING_STATUS_IDEL || ringStatus
									.value() == RING_STATUS_PENDING)) {
								throw new ValidationFailedException(
										"Can not set Admin Status to Manual Switch unless the ring status is Idle or Pending.");
							}
							// Once the matching ring row is found, no further rows are scanned for
							// this node.
							break;
						}
					}
				}
			}
		}
	}

	private void validateInterface() throws ValidationFailedException {
		AxxFormNode[] interfaceNodes = UIUtils.getFormNodesByName("Interface");
		for (AxxFormNode node : interfaceNodes) {
			if (node.isEdited()) {
				AxxMBTableModel ringTable = ((AxxMBTableModel) erpConfigAttrList
						.getAttribute("RingTable").getValue());
				Map<?, ?> editedRows = ringTable.getEditedRows();
				for (Object row : editedRows.keySet()) {
					@SuppressWarnings("unchecked")
					Map<String, Object> m = (Map<String, Object>) row;
					if (!ringTable.isRowAdded(m) && !ringTable.isRowDeleted(m)) {
						MOID rowMoid = (MOID) m.get("Id");
						if (MOIDUtil.getIndexPart(rowMoid).equals(
								MOIDUtil.getIndexPart(node.getMOID(), 1, 2))) {
							Boolean ringEnabled = (Boolean) m.get("Enabled");
							// Enabled is the current cell value. The change is rejected only when
							// the ring is enabled and its Enabled cell was not edited in this
							// save, so switching protection in the same save lets Interface
							// change.
							if (ringEnabled
									&& !ringTable.isCellEdited(ringTable
											.indexOf(m), ringTable
											.getColumnIndex("Enabled"))) {
								throw new ValidationFailedException(
										"Can not change Interface when the ring is enabled.");
							}
							break;
						}
					}
				}
			}
		}
	}
}
