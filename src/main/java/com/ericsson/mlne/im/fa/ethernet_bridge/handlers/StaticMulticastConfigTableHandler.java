/*
 * Relabels the EgressPorts column of the static multicast forwarding table when automatic
 * switch-port assignment is supported. The new label is Static Egress Interfaces, and the column
 * gets its own tooltip. On uninstall it restores the label Static Egress Ports and clears the
 * temporary tooltips. The change is made inside a column model listener, so it applies whenever
 * the EgressPorts column is added to the displayed table. uninstallHandler reads formModel, which
 * only installHandler sets, so install must come first.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.table.TooltipTableColumn;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIAttributeInfoSet;

public class StaticMulticastConfigTableHandler implements IFormHandler,IMC {

	/**
	 * Set in installHandler only when auto assignment is supported. uninstallHandler uses it under
	 * the same check.
	 */
	private AxxFormModel formModel = null;
	/**
	 * Static, so all instances share it. It maps EgressPorts to its tooltip key.
	 */
	private static HashMap<String, String> attrToTooltip = new HashMap<String, String>();


	@Override
	public void installHandler(ApplicationContext appContext,AxxFormContainer form) {
        
      if(EthernetUtil.isAutoSwPortAssignmentSupported())
      {

			formModel = form.getModel();
			
			AxxFormNode shownTableNode = null;
			shownTableNode = formModel.getNode("StaticMulticastForwardingTable");
			  
			final Table showTable = (Table)form.getComponent(shownTableNode);
			
			final AxxTable axxShowTable = showTable.getTable();
			
			showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {
					
					
					// Reacts only to the EgressPorts column. Every other added column keeps its
					// default label and tooltip.
					public void columnAdded(TableColumnModelEvent e) {
						final AxxTableColumnModel columnModel = (AxxTableColumnModel) e.getSource();
						// getToIndex is the index of the column just added.
						final TableColumn column = columnModel.getColumn(e.getToIndex());
						String columnId = column.getIdentifier().toString();
						
						
						
						if(columnId.equals("EgressPorts")){

						PropertyConstraint pc = axxShowTable.getConstraints().get("EgressPorts");					
						pc.setUserLabel("Static Egress Interfaces");
						
						// A null object ID addresses the table class on the form's resource. The
						// label change therefore applies to the attribute across the whole table.
						MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.StaticMulticastForwardingTable", null,formModel.getMOID().getResourceId());
						UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID,false);
						
						UIAttributeInfo attrInfo = uiInfo.get("EgressPorts");
						attrInfo.setUserLabel("Static Egress Interfaces");
						
						// Runs later on the event dispatch thread. It casts the column to
						// TooltipTableColumn to set the tooltip and also records it in the shared
						// map.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								TooltipTableColumn columnTooltip = (TooltipTableColumn)column;
								columnTooltip.setTooltip("$EthernetTooltips.STATIC_EGRESS_INTERFACE");
								attrToTooltip.put("EgressPorts", "$EthernetTooltips.STATIC_EGRESS_INTERFACE");
								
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
			
			// Registers the shared map under AV-StaticMulticastForwardingTable on the event
			// dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					TableManager.getInstance().setTempTooltips("AV-StaticMulticastForwardingTable", attrToTooltip);
				}
			});
	    
      }    
	}
	
	
	/**
	 * Guarded by the same support check as installHandler, so it restores the label only when
	 * install changed it.
	 */
	public void uninstallHandler(ApplicationContext appContext,AxxFormContainer form) {
		
		if(EthernetUtil.isAutoSwPortAssignmentSupported()){
		// Parallel arrays. The label at each index belongs to the attribute at the same index.
		final String[] attribs =  {"EgressPorts"};
		final String[] oldColumnNames =  {"Static Egress Ports"};
		
		MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.StaticMulticastForwardingTable", null,formModel.getMOID().getResourceId());
		UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID,false);
		
		for (int i = 0; i < oldColumnNames.length; i++) {
			
				UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
				attrInfo.setUserLabel(oldColumnNames[i]);
			 }
		
		TableManager.getInstance().clearTempTooltips();
		}
	}
}
