/*
 * Wires up the spanning-tree form. A listener on the ForceVersion combo box copies the chosen
 * value into the ForceVersion column of every row of the port tables on the form. When automatic
 * switch-port assignment is supported, three MST CIST port table columns also get new labels and
 * tooltips. installHandler must run before the listener fires, because it stores the form model
 * the listener reads. uninstallHandler restores the three old labels and clears the temporary
 * tooltips. The tooltip map is static, so all instances share it, and entries put there by one
 * install remain for later ones.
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
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIAttributeInfoSet;

public class SpanningTreeHandler implements IFormHandler, IMC {
	
	/**
	 * Node names for the port tables that can receive the ForceVersion value. Which of them exist
	 * depends on the form.
	 */
	private static final String RAPID_SPANNING_TREE_PORT_TABLE =  "RapidSpanningTreePortTable";
	private static final String RAPID_SPANNING_TREE_PORT_OLD_TABLE =  "RapidSpanningTreePortOldTable";
	private static final String MST_CIST_PORT_TABLE =  "MstCistPortTable";
	/**
	 * Maps an attribute name to a tooltip translation key. It is handed to TableManager under an
	 * AV- prefixed table ID.
	 */
	private static HashMap<String, String> attrToTooltip = new HashMap<String, String>();
	/**
	 * Assigned in installHandler. The combo box listener reads nodes through it.
	 */
	private AxxFormModel model;

	/**
	 * Pushes a new ForceVersion choice into whichever port tables the form holds.
	 */
	private class actionListener implements ActionListener,IMC {
		public actionListener(AxxFormNode forceVersion) {
		}
		public void actionPerformed(ActionEvent e) {
			JComboBox<?> forceVersionComp = (JComboBox<?>) e.getSource();
			// PortMacSupported chooses the targets. When it is true, the rapid spanning tree port
			// table and the MST CIST port table are updated. When it is false, only the old rapid
			// spanning tree port table is updated.
			Boolean macSupported = (Boolean) model.getNode("PortMacSupported").getValue();
			// The cloned enum from the combo box model takes the selected item string as its
			// value. The cells therefore get an enum of the column's type instead of a bare
			// string.
			AxxEnum forceVersion = (AxxEnum) ((AxxEnumComboBoxModel)forceVersionComp.getModel()).getEnum().clone();
			forceVersion.setValue((String) forceVersionComp.getSelectedItem());
			if (macSupported) {
				no.dravivio.client.gui.forms.nodes.Table tableNode = (no.dravivio.client.gui.forms.nodes.Table) model
						.getNode(RAPID_SPANNING_TREE_PORT_TABLE);
				// A table node may be absent from this form, so a null node is skipped.
				if (tableNode != null) setForceVersion(tableNode, forceVersion);

				tableNode = (no.dravivio.client.gui.forms.nodes.Table) model.getNode(MST_CIST_PORT_TABLE);
				if (tableNode != null) setForceVersion(tableNode, forceVersion);
			}
			else {
				no.dravivio.client.gui.forms.nodes.Table tableNode = (no.dravivio.client.gui.forms.nodes.Table) model
						.getNode(RAPID_SPANNING_TREE_PORT_OLD_TABLE);
				if (tableNode != null) setForceVersion(tableNode, forceVersion);
			}
		}

		/**
		 * Writes the value into every row, then evaluates business rules once for the whole table
		 * instead of once per row.
		 */
		private void setForceVersion(no.dravivio.client.gui.forms.nodes.Table tableNode, AxxEnum forceVersion) {
			AxxMBTableModel tableModel = (AxxMBTableModel) tableNode.getValue();
			Map<?, ?>[] rows = tableModel.getRows();
			Map<?, ?> editedRows = tableModel.getEditedRows();
			for (int i = 0; i < rows.length; i++) {
				// Read before setValueAt, because the removal below depends on the row's state
				// before this update.
				boolean wasEdited = editedRows.containsKey(rows[i]);

				int column = tableModel.getColumnIndex("ForceVersion");				
				tableModel.setValueAt(forceVersion, i, column);

				// Rows that were not edited before are not marked as edited by this update
				if (wasEdited == false) {
					editedRows.remove(rows[i]);
				}
			}
			// Runs after all rows hold the new value, so the rules see the table in its final
			// state.
			tableModel.evaluateBusinessRules();
		}
	}
	
	/**
	 * Stores the model, then attaches the listener only if the ForceVersion component is a combo
	 * box. It then registers the restricted role and restricted TCN tooltips for the MST CIST port
	 * table.
	 */
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		model = form.getModel();
		AxxFormNode node = model.getNode("ForceVersion");
		IFormElement formElement = form.getElement(node);
		Attribute a = (Attribute) formElement.getFormComponent(form,model,node,null);
		JComponent comp = a.getComponent();
		if(comp instanceof JComboBox) ((JComboBox<?>) comp).addActionListener(new actionListener(node));
		
		attrToTooltip.put("PortRestrictedRole", "$EthernetTooltips.REST_ROLE");
		attrToTooltip.put("PortRestrictedTcn", "$EthernetTooltips.REST_TCN");
		// The key is AV- followed by the table ID, the same form that
		// changeTableColumnsAndTooltips uses.
		TableManager.getInstance().setTempTooltips("AV-MstCistPortTable", attrToTooltip);
		
		// Column renaming applies only when automatic switch-port assignment is supported.
		if(EthernetUtil.isAutoSwPortAssignmentSupported())
			changeTableColumnsAndTooltips("MstCistPortTable","com.ericsson.mlne.im.fa.ethernet_bridge.MstCistPortTable",form);
	}

	
	/**
	 * Restores the old labels whether or not installHandler renamed them.
	 */
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
		resetTableColumnsAndTooltips("com.ericsson.mlne.im.fa.ethernet_bridge.MstCistPortTable",form);

	}
	
	
	
	/**
	 * Relabels columns as they are added, not immediately. A column model listener watches for the
	 * AutoEdgePort, AdministrativeBridgePortState and PortAdminEdgePort columns. For each, it
	 * changes both the table's property constraint label and the attribute info label for
	 * tableClassID on this resource.
	 */
	private void changeTableColumnsAndTooltips(final String tableID, final String tableClassID, final AxxFormContainer form)
	{

			final AxxFormModel formModel = form.getModel();
			
			AxxFormNode shownTableNode = null;
			shownTableNode = formModel.getNode(tableID);
			  
			final Table showTable = (Table)form.getComponent(shownTableNode);
			
			final AxxTable axxShowTable = showTable.getTable();
			
			showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {
					
					
					public void columnAdded(TableColumnModelEvent e) {
						final AxxTableColumnModel columnModel = (AxxTableColumnModel) e.getSource();
						// getToIndex gives the position of the column just inserted.
						final TableColumn column = columnModel.getColumn(e.getToIndex());
						String columnId = column.getIdentifier().toString();
						
						
						
						if(columnId.equals("AutoEdgePort")){

						PropertyConstraint pc = axxShowTable.getConstraints().get("AutoEdgePort");					
						pc.setUserLabel("Auto Edge");
						
						// A null object ID addresses the table class on the form's resource, not a
						// single row.
						MOID tableMOID = new MOID(tableClassID, null,formModel.getMOID().getResourceId());
						UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID,false);
						
						UIAttributeInfo attrInfo = uiInfo.get("AutoEdgePort");
						attrInfo.setUserLabel("Auto Edge");
						
						// The tooltip and the shared map entry are set on the event dispatch
						// thread after this event finishes. The cast expects the column model to
						// hold TooltipTableColumn instances.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								TooltipTableColumn columnTooltip = (TooltipTableColumn)column;
								columnTooltip.setTooltip("$EthernetTooltips.AUTO_EDGE_PORT_AUTO_SWPORT_ASSIGN");
								attrToTooltip.put("AutoEdgePort", "$EthernetTooltips.AUTO_EDGE_PORT_AUTO_SWPORT_ASSIGN");
							}
						});
						}else if(columnId.equals("AdministrativeBridgePortState")){
							PropertyConstraint pc = axxShowTable.getConstraints().get("AdministrativeBridgePortState");					
							pc.setUserLabel("Enable");
							
							MOID tableMOID = new MOID(tableClassID, null,formModel.getMOID().getResourceId());
							UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID,false);
							
							UIAttributeInfo attrInfo = uiInfo.get("AdministrativeBridgePortState");
							attrInfo.setUserLabel("Enable");
							
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									TooltipTableColumn columnTooltip = (TooltipTableColumn)column;
									columnTooltip.setTooltip("$EthernetTooltips.PORT_ENABLE_AUTO_SWPORT_ASSIGN");
									attrToTooltip.put("AdministrativeBridgePortState", "$EthernetTooltips.PORT_ENABLE_AUTO_SWPORT_ASSIGN");
								}
							});
						}else if(columnId.equals("PortAdminEdgePort")){
							PropertyConstraint pc = axxShowTable.getConstraints().get("PortAdminEdgePort");					
							pc.setUserLabel("Administrative Edge");
							
							MOID tableMOID = new MOID(tableClassID, null,formModel.getMOID().getResourceId());
							UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID,false);
							
							UIAttributeInfo attrInfo = uiInfo.get("PortAdminEdgePort");
							attrInfo.setUserLabel("Administrative Edge");
							
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									TooltipTableColumn columnTooltip = (TooltipTableColumn)column;
									columnTooltip.setTooltip("$EthernetTooltips.ADM_EDGE_AUTO_SWPORT_ASSIGN");
									attrToTooltip.put("PortAdminEdgePort", "$EthernetTooltips.ADM_EDGE_AUTO_SWPORT_ASSIGN");
								}
							});
						}
						
						
					}
					
					public void columnRemoved(TableColumnModelEvent e) {
					}
					
					public void columnMoved(TableColumnModelEvent e) {
					}
					
					public void columnMarginChanged(ChangeEvent e) {
					}
					
					public void columnSelectionChanged(ListSelectionEvent e) {
					}
				});
			
			// Hands the shared map to TableManager under AV-<tableID>, queued on the event
			// dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					TableManager.getInstance().setTempTooltips("AV-"+tableID, attrToTooltip);
				}
			});
		
	}
	

	/**
	 * Pairs each attribute with the label at the same index, for example AutoEdgePort with Auto
	 * Edge Port. Both arrays must keep the same length and order.
	 */
	private void resetTableColumnsAndTooltips(String tableClassID, AxxFormContainer form)
	{
		
		final AxxFormModel formModel = form.getModel();
	
		final String[] attribs =  {"AutoEdgePort", "AdministrativeBridgePortState",
				  "PortAdminEdgePort"};
		final String[] oldColumnNames =  {"Auto Edge Port", "Port Enable",
				                                        "Administrative Edge Port"};
		
		MOID tableMOID = new MOID(tableClassID, null,formModel.getMOID().getResourceId());
		UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID,false);
		
		for (int i = 0; i < oldColumnNames.length; i++) {
			
				UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
				attrInfo.setUserLabel(oldColumnNames[i]);
			 }
		
		// Run after the labels are restored, so the table falls back to its default tooltips.
		TableManager.getInstance().clearTempTooltips();
	}
	
	
}
