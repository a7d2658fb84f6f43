/*
 * Links the ForceVersion selector of the RSTP configuration form to the spanning tree port tables,
 * and relabels those tables' columns while automatic switch-port assignment is supported.
 * installHandler always attaches a listener to the ForceVersion combo box that copies the chosen
 * version into every row of the port tables present on the form. When the feature is supported it
 * reads PortMacSupported to choose between RapidSpanningTreePortTable and
 * RapidSpanningTreePortOldTable, then renames three of its columns and sets their tooltips as the
 * columns are added. uninstallHandler reads the same attribute again to reset the labels on the
 * matching table class.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.table.TooltipTableColumn;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIAttributeInfoSet;

/**
 * Changes RSTP Config GUI when AutoSwPortAssignment feature is enabled. Changes
 * column names and tool tips in RapidSpanningTreePortTable
 * 
 */
public class RstpConfigHandler implements IFormHandler, IMC {
	private static final String RAPID_SPANNING_TREE_PORT_TABLE = "RapidSpanningTreePortTable";
	private static final String RAPID_SPANNING_TREE_PORT_OLD_TABLE = "RapidSpanningTreePortOldTable";
	private static final String MST_CIST_PORT_TABLE = "MstCistPortTable";

	private AxxFormModel model;
	/**
	 * Static map from attribute name to tooltip resource key, shared by every instance and filled
	 * by the column listener as each renamed column appears.
	 */
	private static HashMap<String, String> attrToTooltip = new HashMap<String, String>();

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		this.model = form.getModel();
		AxxFormNode node = model.getNode("ForceVersion");
		IFormElement formElement = form.getElement(node);
		// The ForceVersion component is obtained through its form element; the listener is
		// attached only when that component is a combo box.
		Attribute attribute = (Attribute) formElement.getFormComponent(form, model, node, null);
		JComponent comp = attribute.getComponent();
		if (comp instanceof JComboBox<?>) {
			((JComboBox<?>) comp).addActionListener(new actionListener(node));
		}
		if (EthernetUtil.isAutoSwPortAssignmentSupported()) {

			// Starts as false, so a failed attribute read, logged as a warning, falls back to the
			// old table variant.
			Boolean macSupported = false;
			try {
				macSupported = (Boolean) MgtUtil.getInstance().getAttribute(model.getNode("PortMacSupported").getMOID(),
						"PortMacSupported");
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}

			if (macSupported) {
				changeTableColumnsAndTooltips(RAPID_SPANNING_TREE_PORT_TABLE,
						"com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreePortTable", form);
			} else {
				changeTableColumnsAndTooltips(RAPID_SPANNING_TREE_PORT_OLD_TABLE,
						"com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreePortOldTable", form);
			}

		}
	}

	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
		if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
			Boolean macSupported = false;
			try {
				macSupported = (Boolean) MgtUtil.getInstance().getAttribute(model.getNode("PortMacSupported").getMOID(),
						"PortMacSupported");
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}

			// Has to pick the same table class as installHandler did; it reads PortMacSupported
			// again rather than keeping the earlier choice.
			if (macSupported) {
				resetTableColumnsAndTooltips("com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreePortTable", form);
			} else {
				resetTableColumnsAndTooltips("com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreePortOldTable",
						form);
			}
		}
	}

	/*
	 * Action when changing ForceVersion, sets the selected ForceVersion on each
	 * row of the shown spanning tree port tables
	 */
	private class actionListener implements ActionListener, IMC {
		public actionListener(AxxFormNode axxFormNode) {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JComboBox<?> forceVersionComp = (JComboBox<?>) e.getSource();
			// Here the MAC flag comes from the form node's current value rather than from the
			// attribute read in installHandler; true updates the new port table and
			// MstCistPortTable, false only the old table, and tables absent from the form are
			// skipped.
			Boolean macSupported = (Boolean) model.getNode("PortMacSupported").getValue();
			// The combo model's enum is cloned, so setting the selected value does not change the
			// enum the combo box itself holds.
			AxxEnum forceVersion = (AxxEnum) ((AxxEnumComboBoxModel) forceVersionComp.getModel()).getEnum().clone();
			forceVersion.setValue((String) forceVersionComp.getSelectedItem());
			if (macSupported) {
				no.dravivio.client.gui.forms.nodes.Table tableNode = (no.dravivio.client.gui.forms.nodes.Table) model
						.getNode(RAPID_SPANNING_TREE_PORT_TABLE);
				if (tableNode != null) {
					setForceVersion(tableNode, forceVersion);
				}
				tableNode = (no.dravivio.client.gui.forms.nodes.Table) model.getNode(MST_CIST_PORT_TABLE);
				if (tableNode != null) {
					setForceVersion(tableNode, forceVersion);
				}
			} else {
				no.dravivio.client.gui.forms.nodes.Table tableNode = (no.dravivio.client.gui.forms.nodes.Table) model
						.getNode(RAPID_SPANNING_TREE_PORT_OLD_TABLE);
				if (tableNode != null) {
					setForceVersion(tableNode, forceVersion);
				}
			}

		}

		@SuppressWarnings("rawtypes")
		private void setForceVersion(no.dravivio.client.gui.forms.nodes.Table tableNode, AxxEnum forceVersion) {
			AxxMBTableModel tableModel = (AxxMBTableModel) tableNode.getValue();
			Map[] rows = tableModel.getRows();
			Map<?, ?> editedRows = tableModel.getEditedRows();
			for (int i = 0; i < rows.length; i++) {
				boolean wasEdited = editedRows.containsKey(rows[i]);
				int column = tableModel.getColumnIndex("ForceVersion");
				tableModel.setValueAt(forceVersion, i, column);
				if (!wasEdited) {
					editedRows.remove(rows[i]);
				}
			}
			tableModel.evaluateBusinessRules();
		}
	}

	/**
	 * tableID is the form node of the displayed table; tableClassID names the class whose UI
	 * attribute metadata is relabelled for this form's resource.
	 */
	private void changeTableColumnsAndTooltips(String tableID, String tableClassID, AxxFormContainer form) {
		AxxFormModel formModel = form.getModel();
		AxxFormNode shownTableNode = null;
		shownTableNode = formModel.getNode(tableID);
		Table showTable = (Table) form.getComponent(shownTableNode);
		AxxTable axxShowTable = showTable.getTable();

		// Add a column listener to the shown port table in order to rename the
		// columns and set their tooltips
		showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {
			@Override
			public void columnAdded(TableColumnModelEvent e) {
				AxxTableColumnModel columnModel = (AxxTableColumnModel) e.getSource();
				TableColumn column = columnModel.getColumn(e.getToIndex());
				String columnId = column.getIdentifier().toString();
				// Three columns are handled: AutoEdgePort becomes "Auto Edge",
				// AdministrativeBridgePortState becomes "Enable" and PortAdminEdgePort becomes
				// "Administrative Edge"; each label goes to both the table constraint and the
				// metadata, and other columns are left as they are.
				if (columnId.equals("AutoEdgePort")) {
					PropertyConstraint pc = axxShowTable.getConstraints().get("AutoEdgePort");
					pc.setUserLabel("Auto Edge");
					MOID tableMOID = new MOID(tableClassID, null, formModel.getMOID().getResourceId());
					UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
					UIAttributeInfo attrInfo = uiInfo.get("AutoEdgePort");
					attrInfo.setUserLabel("Auto Edge");
					// The tooltip work is queued on the event thread, where the column is cast to
					// TooltipTableColumn and the same key is also stored in the static map.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
							columnTooltip.setTooltip("$EthernetTooltips.AUTO_EDGE_PORT_AUTO_SWPORT_ASSIGN");
							attrToTooltip.put("AutoEdgePort", "$EthernetTooltips.AUTO_EDGE_PORT_AUTO_SWPORT_ASSIGN");
						}
					});
				} else if (columnId.equals("AdministrativeBridgePortState")) {
					PropertyConstraint pc = axxShowTable.getConstraints().get("AdministrativeBridgePortState");
					pc.setUserLabel("Enable");
					MOID tableMOID = new MOID(tableClassID, null, formModel.getMOID().getResourceId());
					UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
					UIAttributeInfo attrInfo = uiInfo.get("AdministrativeBridgePortState");
					attrInfo.setUserLabel("Enable");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
							columnTooltip.setTooltip("$EthernetTooltips.RSTP_ENABLE_AUTO_SWPORT_ASSIGN");
							attrToTooltip.put("AdministrativeBridgePortState",
									"$EthernetTooltips.RSTP_ENABLE_AUTO_SWPORT_ASSIGN");
						}
					});
				} else if (columnId.equals("PortAdminEdgePort")) {
					PropertyConstraint pc = axxShowTable.getConstraints().get("PortAdminEdgePort");
					pc.setUserLabel("Administrative Edge");
					MOID tableMOID = new MOID(tableClassID, null, formModel.getMOID().getResourceId());
					UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
					UIAttributeInfo attrInfo = uiInfo.get("PortAdminEdgePort");
					attrInfo.setUserLabel("Administrative Edge");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
							columnTooltip.setTooltip("$EthernetTooltips.ADM_EDGE_AUTO_SWPORT_ASSIGN");
							attrToTooltip.put("PortAdminEdgePort", "$EthernetTooltips.ADM_EDGE_AUTO_SWPORT_ASSIGN");
						}
					});
				}
			}

			@Override
			public void columnRemoved(TableColumnModelEvent e) {
			}

			@Override
			public void columnMoved(TableColumnModelEvent e) {
			}

			@Override
			public void columnMarginChanged(ChangeEvent e) {
			}

			@Override
			public void columnSelectionChanged(ListSelectionEvent e) {
			}
		});
		// The map is registered under "AV-" plus the node ID, for example
		// "AV-RapidSpanningTreePortTable".
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TableManager.getInstance().setTempTooltips("AV-" + tableID, attrToTooltip);
			}
		});
	}

	/**
	 * attribs and oldColumnNames are index-aligned, so attribs[1], AdministrativeBridgePortState,
	 * gets back "Port Enable"; only the metadata labels are restored, and all temporary tooltips
	 * are cleared.
	 */
	private void resetTableColumnsAndTooltips(String tableClassID, AxxFormContainer form) {
		AxxFormModel formModel = form.getModel();

		String[] attribs = { "AutoEdgePort", "AdministrativeBridgePortState", "PortAdminEdgePort" };
		String[] oldColumnNames = { "Auto Edge Port", "Port Enable", "Administrative Edge Port" };
		MOID tableMOID = new MOID(tableClassID, null, formModel.getMOID().getResourceId());
		UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
		for (int i = 0; i < oldColumnNames.length; i++) {
			UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
			attrInfo.setUserLabel(oldColumnNames[i]);
		}
		TableManager.getInstance().clearTempTooltips();
	}
}
