/*
 * Keeps the ERP configuration form's detail fields in step with the ring table selection.
 * installHandler finds the ring table and retitles the port interface fields when automatic
 * switch-port assignment is unsupported. It also adds a selection listener and stores the current
 * VLANs as the "TV_Cons" constraint that the save callback validates against. When exactly one row
 * is selected, the "RingConfGroup" detail group is shown only for a stored row. The ring id is
 * then kept for later reselection, and the port and timer fields are enabled or disabled from the
 * row and from West and East port attributes read through MgtUtil.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;

public class ConfigErpHandler implements IFormHandler {

	/**
	 * Taken from the Desktop singleton when the handler is created; entries go into it rather than
	 * into the context passed to installHandler.
	 */
	private ApplicationContext globalAc = Desktop.getInstance()
			.getApplicationContext();

	private static final int RING_STATUS_PENDING = 5;

	private static final int PROTECTION_MODE_REVERTING = 1;

	/**
	 * Role enum value compared with both ports' Role to find an RPL owner.
	 */
	private static final int RPL_OWNER = 3;
	
	private static final String ERP_CFG_PORT_LABEL = "$ETHERNET.ERP_PORT_CFG_PORT";
	
	private AxxTable ringTable = null;

	@Override
	public void installHandler(final ApplicationContext appContext,
			final AxxFormContainer form) {
		AxxFormNode ringTableNode = form.getModel().getNode("RingTable");
		Table ringTableEle = ((Table) form.getElement(ringTableNode));
		ringTable = ringTableEle.getTable();
		reArrangeLableNm(form);
		ringTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {

						// Intermediate events of a drag are skipped, and state is changed only on
						// the event dispatch thread.
						if (!e.getValueIsAdjusting()) {
							if (SwingUtilities.isEventDispatchThread()) {
								if (ringTable.getSelectedRowCount() == 1) {
									boolean isDetailGroupVisible = changeVisibilityOfRingConfigGroup(ringTable);
									if (isDetailGroupVisible) {
										int selectedRow = ringTable
												.getSelectedRow();
										// The stored value is the model's RingId cell for the
										// selected row, under the key that ConfigErpPostFetch
										// reads to reselect the ring.
										globalAc
												.add(
														"ERP_SELECTED_RING_ID",
														ringTable
																.getModel()
																.getValueAt(
																		selectedRow,
																		getColumnIndex(
																				ringTable,
																				"RingId")));
										changePortConfigAttributesState(
												ringTable, selectedRow);
										changeTimersAttributesState(ringTable,
												selectedRow);
									}
								} else {
									// Zero or several selected rows hide the detail group, but
									// only while it is visible, because a property change fires
									// this handler again.
									AxxFormNode ringConfDetails = UIUtils
											.getFormNodeByName("RingConfGroup");
									if (Boolean.valueOf(ringConfDetails
											.getProperty("visible").toString())) {
										ringConfDetails.setProperty("visible",
												Boolean.FALSE);
									}
								}
							}
						}
					}
				});

		// Built once when the handler is installed, so VLANs created later are not in the
		// constraint until the handler is installed again.
		globalAc.add("TV_Cons", getTrafficVlansCons());

	}

	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {
	}

	private boolean changeVisibilityOfRingConfigGroup(AxxTable ringTable) {
		AxxFormNode ringConfDetails = UIUtils
				.getFormNodeByName("RingConfGroup");
		int selectedRowIdx = ringTable.getSelectedRow();
		AxxTableModel model = (AxxTableModel) ringTable.getModel();
		// A row counts only if something is selected and the row is neither newly added nor marked
		// deleted; for example, no selection gives -1 and hides the group.
		Boolean isValidRow = selectedRowIdx > -1
				&& !model.isRowAdded(selectedRowIdx)
				&& !model.isRowDeleted(selectedRowIdx)
				&& model.getRowCount() > 0;
		// Property change will fire this handler to be invoked, avoid it if the
		// new state is the same as the current state
		if (!isValidRow.toString().equalsIgnoreCase(
				String.valueOf(ringConfDetails.getProperty("visible")))) {
			ringConfDetails.setProperty("visible", isValidRow);
		}
		return isValidRow;
	}

	/**
	 * Each CurrentVLANs MBean on the SNMP resource contributes its MOID index part, parsed as an
	 * int, as both value and label; the constraint id is set to the last index seen.
	 */
	private AxxValueConstraint getTrafficVlansCons() {
		AxxIntConstraint con = new AxxIntConstraint();
		ManagedResource resource = SnmpUtil.getSnmpResource();
		MOIDList vlans = resource.queryMBeans(new MOID(
				"com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", null,
				resource.getRID()));
		MOID vlan = null;
		Integer indexPart = null;
		for (Iterator<?> iterator = vlans.iterator(); iterator.hasNext();) {
			vlan = (MOID) iterator.next();
			indexPart = Integer.valueOf(MOIDUtil.getIndexPart(vlan));
			con.addValue(indexPart, "" + indexPart);
		}
		con.setConstraintId("" + indexPart);
		return con;
	}

	private void changePortConfigAttributesState(AxxTable ringTable,
			int selecedRowIndex) {
		Boolean isProtectionEnabled = (Boolean) ringTable.getModel()
				.getValueAt(selecedRowIndex,
						this.getColumnIndex(ringTable, "Enabled"));
		// The Interface fields of both ports are editable only while protection is off;
		// changeOtherPortAttributesState may then override each port's Interface state.
		changeAttributeState("Interface", !isProtectionEnabled);
		changeOtherPortAttributesState(ringTable, selecedRowIndex);

	}

	private void changeOtherPortAttributesState(AxxTable ringTable,
			int selecedRowIndex) {
		TableModel model = ringTable.getModel();
		AttRef ringConfigMoidRef = (AttRef) model.getValueAt(selecedRowIndex,
				this.getColumnIndex(ringTable, "RingConfiguration"));
		MOID ringConfigMoid = ringConfigMoidRef.getMoid();
		Boolean isProtectionEnabled = (Boolean) model.getValueAt(
				selecedRowIndex, this.getColumnIndex(ringTable, "Enabled"));
		Boolean isPropagateTcEnabled = (Boolean) model.getValueAt(
				selecedRowIndex, this.getColumnIndex(ringTable,
						"PropagateTopologyChange"));
		AxxEnum westPortInterface = null;
		AxxEnum eastPortInterface = null;
		// When the interfaces cannot be read, the port fields are left as they are.
		try {
			westPortInterface = (AxxEnum) MgtUtil.getInstance().getAttribute(
					ringConfigMoid, "WestPort.Interface");
			eastPortInterface = (AxxEnum) MgtUtil.getInstance().getAttribute(
					ringConfigMoid, "EastPort.Interface");
		} catch (Exception e) {
			return;
		}
		// Runs after the Interface state set from Enabled, so it overrides that state per port.
		// Example: with protection off, a West interface value of 0 and propagate on, Interface is
		// first enabled, then the West field is disabled, while an East field with a non-zero
		// value stays enabled.
		if (isPropagateTcEnabled != null) {
			changePortGroupAttributeState("Interface",
					!(westPortInterface.value() == 0 && isPropagateTcEnabled),
					true);
			changePortGroupAttributeState("Interface",
					!(eastPortInterface.value() == 0 && isPropagateTcEnabled),
					false);
		}
		// Role is editable only for a port with a non-zero interface while protection is off,
		// AdminStatus only for such a port while protection is on, and RmepId for such a port in
		// either case.
		changePortGroupAttributeState("Role", westPortInterface.value() != 0
				&& !isProtectionEnabled, true);
		changePortGroupAttributeState("Role", eastPortInterface.value() != 0
				&& !isProtectionEnabled, false);
		changePortGroupAttributeState("AdminStatus", westPortInterface.value() != 0
				&& isProtectionEnabled, true);
		changePortGroupAttributeState("AdminStatus", eastPortInterface.value() != 0
				&& isProtectionEnabled, false);
		changePortGroupAttributeState("RmepId",
				westPortInterface.value() != 0, true);
		changePortGroupAttributeState("RmepId",
				eastPortInterface.value() != 0, false);
	}

	private void changeTimersAttributesState(AxxTable ringTable,
			int selecedRowIndex) {
		TableModel model = ringTable.getModel();
		AttRef ringConfigMoidRef = (AttRef) model.getValueAt(selecedRowIndex,
				this.getColumnIndex(ringTable, "RingConfiguration"));
		if (ringConfigMoidRef != null) {
			MOID ringConfigMoid = ringConfigMoidRef.getMoid();
			try {
				AxxEnum westPortRole = (AxxEnum) MgtUtil.getInstance()
						.getAttribute(ringConfigMoid, "WestPort.Role");
				AxxEnum eastPortRole = (AxxEnum) MgtUtil.getInstance()
						.getAttribute(ringConfigMoid, "EastPort.Role");
				AxxEnum protectionMode = (AxxEnum) model.getValueAt(
						selecedRowIndex, this.getColumnIndex(ringTable,
								"ProtectionMode"));
				// The timers need an RPL owner on either port and reverting mode (1); ClearRing
				// needs an RPL owner and Pending status (5). Example: West role 3, mode 1 and
				// status 2 enable both timers and disable ClearRing.
				boolean hasRplOwner = westPortRole.value() == RPL_OWNER
						|| eastPortRole.value() == RPL_OWNER;
				boolean isRevertingMode = protectionMode.value() == PROTECTION_MODE_REVERTING;
				AxxEnum ringStatus = (AxxEnum) model.getValueAt(selecedRowIndex,
						this.getColumnIndex(ringTable, "RingStatus"));
				changeAttributeState("WaitToRestoreTime", hasRplOwner
						&& isRevertingMode);
				changeAttributeState("WaitToBlockTime", hasRplOwner
						&& isRevertingMode);
				changeAttributeState("ClearRing", hasRplOwner
						&& ringStatus.value() == RING_STATUS_PENDING);

			} catch (Exception e) {

			}
		} // end of if
	}

	private void changeAttributeState(String attributeName, boolean newState) {
		// Sets the enabled property on every form node with this name, so both ports' fields
		// follow the same state.
		AxxFormNode[] interfaces = UIUtils.getFormNodesByName(attributeName);
		for (AxxFormNode node : interfaces) {
			node.setProperty("enabled", newState);
		}
	}

	private void changePortGroupAttributeState(String attributeName,
			boolean newState, boolean isWestPort) {
		AxxFormNode[] nodes = UIUtils.getFormNodesByName(attributeName);
		for (AxxFormNode node : nodes) {
			// Nodes are split by whether their "original_id" contains "West" or "East"; a node
			// whose id has neither is left alone.
			String originId = node.getProperty("original_id").toString();
			if ((originId.contains("West") && isWestPort)
					|| (originId.contains("East") && !isWestPort)) {
				node.setProperty("enabled", newState);
			}
		}
	}

	private int getColumnIndex(AxxTable ringTable, String columnName) {
		int index = -1;
		TableModel model = ringTable.getModel();
		int columCount = model.getColumnCount();
		// Scans all columns without stopping, so the last column with this name wins; -1 means no
		// column matched.
		for (int i = 0; i < columCount; i++) {
			if (model.getColumnName(i).equals(columnName)) {
				index = i;
			}
		}
		return index;
	}

	private void reArrangeLableNm(final AxxFormContainer form) {
		// Without automatic switch-port assignment, both port interface fields get the same port
		// label key as their title.
		if (!EthernetUtil.isAutoSwPortAssignmentSupported()) {
			AxxFormNode westPortInterface = form.getModel().getNode(
					"RingConfiguration.WestPort.Interface");
			westPortInterface.setProperty("title", ERP_CFG_PORT_LABEL);

			AxxFormNode eastPortInterface = form.getModel().getNode(
					"RingConfiguration.EastPort.Interface");
			eastPortInterface.setProperty("title", ERP_CFG_PORT_LABEL);

		}
	}
}
