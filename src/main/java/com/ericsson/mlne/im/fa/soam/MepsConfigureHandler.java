/*
 * Relabels the CfmMepPorts column of the MEP table as "MEP Interface" and gives it a tooltip, but
 * only when automatic switch-port assignment is supported. uninstallHandler restores the label
 * "MEP Port" and clears the temporary tooltips. installHandler keeps the form model, and
 * uninstallHandler uses it to rebuild the table MOID, so install must run before uninstall under
 * the same support setting. The static tooltip map is filled by the column listener and is handed
 * to TableManager from the event thread.
 */
package com.ericsson.mlne.im.fa.soam;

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

public class MepsConfigureHandler implements IFormHandler, IMC {

	/**
	 * Assigned only in installHandler; uninstallHandler reads it when the same support check
	 * passes.
	 */
	private AxxFormModel formModel = null;
	/**
	 * Static, so it is shared by every handler instance. It maps an attribute name to a tooltip
	 * key.
	 */
	private static HashMap<String, String> attrToTooltip = new HashMap<String, String>();
	
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		if(EthernetUtil.isAutoSwPortAssignmentSupported()){
			formModel = form.getModel();
			// get the MEPs table
			AxxFormNode shownTableNode = null;
			shownTableNode = formModel.getNode("Dot1AgCfmMepTable");
	
			Table showTable = (Table) form.getComponent(shownTableNode);
			final AxxTable axxShowTable = showTable.getTable();
			
			// Only columnAdded does any work, so the relabelling takes effect when the CfmMepPorts
			// column is added to the model. The other events are ignored.
			showTable.getTable().getColumnModel().addColumnModelListener(
					new TableColumnModelListener() {
	
						public void columnAdded(TableColumnModelEvent e) {
							AxxTableColumnModel columnModel = (AxxTableColumnModel) e.getSource();
							// The newly added column is found at the event's destination index.
							final TableColumn column = columnModel.getColumn(e.getToIndex());
							String columnId = column.getIdentifier().toString();
							if (columnId.equals("CfmMepPorts")) {
								PropertyConstraint pc = axxShowTable.getConstraints().get("CfmMepPorts");
								// The label is changed both in the table's constraint and in the
								// attribute UI info, which uninstallHandler later resets.
								pc.setUserLabel("MEP Interface");
								
								MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMepTable", null, formModel.getMOID().getResourceId());
								UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
								UIAttributeInfo attrInfo = uiInfo.get("CfmMepPorts");
								attrInfo.setUserLabel("MEP Interface");
								
								// Set later on the event thread; the cast assumes that the added
								// column is a TooltipTableColumn.
								SwingUtilities.invokeLater(new Runnable() {
				        			  public void run() {
				        				  TooltipTableColumn columnTooltip = (TooltipTableColumn)column;
				        				  columnTooltip.setTooltip("$EthernetTooltips.MEP_INTERFACE");
				        				  attrToTooltip.put("CfmMepPorts", "$EthernetTooltips.MEP_INTERFACE");
				        			  }
				        		  });
							}
						}
	
						public void columnMoved(TableColumnModelEvent e) {
						}
						public void columnRemoved(TableColumnModelEvent e) {
						}
						public void columnMarginChanged(ChangeEvent e) {
						}
						public void columnSelectionChanged(ListSelectionEvent e) {
						}
					});
			
			// Queued on the event thread, this registers the tooltip map under the table key
			// "AV-Dot1AgCfmMepTable".
			SwingUtilities.invokeLater(new Runnable() {
				  public void run() {
					  TableManager.getInstance().setTempTooltips("AV-Dot1AgCfmMepTable", attrToTooltip);
				  }
	        });
		}
	}

	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
		if(EthernetUtil.isAutoSwPortAssignmentSupported()){
			// The two arrays are read in parallel: attribute i gets label i back.
			String[] attribs = new String[] { "CfmMepPorts" };
			String[] oldColumnNames = new String[] { "MEP Port" };
			
			MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMepTable", null, formModel.getMOID().getResourceId());
			UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
			
			for (int i = 0; i < oldColumnNames.length; i++) {
				UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
				attrInfo.setUserLabel(oldColumnNames[i]);
	        }
			
			// Removes the temporary tooltips that were registered in installHandler.
			TableManager.getInstance().clearTempTooltips();
		}
	}

}
