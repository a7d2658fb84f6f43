package com.ericsson.mlne.im.common.software.upgrade.lcn;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Upper part of Software Upgrade tab in LCN DM to only allow operator to 
 * enter a 'New Release' string for one module at a time before clicking OK.
 * @see no.dravivio.mgt.rule.AbstractDefaultRule
 */
public class LcnStartUpgradeRule
	extends AbstractDefaultRule
	implements KeyListener, MouseListener {

		/**
		 * Column name shared with the model lookup and with getSourceAttributeNames.
		 */
		private static String newReleaseColumn = "NewRelease";
		private static String multiReleaseStringWarningMsg = "A release string is already entered for another module. \n" +
																	  "The node you are about to upgrade does not support simultaneous upgrade of multiple modules. \n" +
																	  "Do you want to remove the new release string for the other module?";
		private static String multiReleaseStringWarningTitle = "Multiple module upgrade not supported";
		protected static Logger log = Logger.getLogger();
		
		// The table component and its model
		AxxTable axxTable;
		AxxMBTableModel moduleTableModel;
		
        public AttributeList evaluate(Object sourceContext, AttributeList list,
		    IContextProvider callback, Object userData) {
			  
			  // Set up only once. If this setup finds the table, the rows are not filtered again
			  // and the listeners are not added again.
			  if (moduleTableModel == null || axxTable == null) {

					Map<?, ?> map = ApplicationManager.getInstance().getApplications();
					String fullAppName = MLCraftFormViewer.class.getName();
					// The application map is keyed by the simple class name, for example
					// "MLCraftFormViewer".
					String shortAppName = fullAppName.substring(fullAppName.lastIndexOf(".")+1, fullAppName.length());
					
					MLCraftFormViewer view = (MLCraftFormViewer)map.get(shortAppName);
					Table tab = (Table)view.getModel().getNode("LoadModuleUpgradeTable");
					
					if(tab == null) {
						return null;
					}
					
					// The swing component
					no.dravivio.client.gui.forms.elements.Table tabEl = (no.dravivio.client.gui.forms.elements.Table)view.getFormContainer().getElement(tab);
					moduleTableModel = (AxxMBTableModel)tab.getValue();

//	                If the node is a CNX10
					if(isCNX10(moduleTableModel.getMOID())) {
					  
		            	/* 
		            	* Remove the RAU / MINI-LINK 6363 load module from the table when no such
		            	* unit is active, and remove the MMU load module.
		            	*/
						
		            	int indexOfRemovedModule = -1;
		            	// Only the last matching RAU or MINI-LINK 6363 row is removed. Removing
		            	// after the loop keeps the indexes stable while the loop runs.
		            	for( int i = 0; i < moduleTableModel.getRowCount(); i++ )
		            	{
		            		Map<?,?> m = moduleTableModel.getRow(i);
		            		
		            		Object loadModuleDescription = m.get("Description");
		            		// A row with a null Description throws NullPointerException here.
		            		if( (loadModuleDescription.equals("RAU") || loadModuleDescription.equals("MINI-LINK 6363")) && ! isRauActive(moduleTableModel.getMOID() , m.get("ProductNumber").toString()))
		            			indexOfRemovedModule = i;
		            	}
		            	if( indexOfRemovedModule >= 0)
		            		moduleTableModel.removeRow(indexOfRemovedModule);
		                
		            	indexOfRemovedModule = -1;
		            	// This is a second pass because the first removal shifted the row indexes.
		            	for( int i = 0; i < moduleTableModel.getRowCount(); i++ )
		            	{
		            		Map<?,?> m = moduleTableModel.getRow(i);
		            		
		            		if( m.get("Description").equals("MMU") )
		            			indexOfRemovedModule = i;
		            	}
		            	if( indexOfRemovedModule >= 0)
		            		moduleTableModel.removeRow(indexOfRemovedModule);
					}

					
					// The application table component
					axxTable = tabEl.getTable();
					
					// To control editing of table in tab
					axxTable.addKeyListener(this);
					axxTable.addMouseListener(this);
					
				}

			// To control entering of target revision string		
			preventMultiUpgradeEntered();
						
			return null;
		}
        
        public String []
			getSourceAttributeNames()
		{
			return new String[]{
					newReleaseColumn // NewRelease
			};
		}

    public String
		getDestinationAttributeName()
		{
			return "CurrentRelease";
		}
        
	/**
		 * Used by Rule to prevent the operator from entering values in the 'NewRelease' text box in more
	 * than one row in the table at the time
	 */
	public void preventMultiUpgradeEntered() {
		if(moduleTableModel == null || axxTable == null)
		  return;

		int newRevColumn = moduleTableModel.getColumnIndex(newReleaseColumn);
		int selectedRow = axxTable.getSelectedRow();
		// selectedRow >= 0 skips only "no selection" (-1), so an entry in any row, the first
		// included, is checked here.
		if(selectedRow >= 0 && !"".equals(moduleTableModel.getValueAt(axxTable.getSelectedRow(), newRevColumn))) {			
			for(int i = 0; i < moduleTableModel.getRowCount(); i++) {
				// A null cell value throws NullPointerException here. Only the first conflicting
				// row triggers the dialog.
				if(i != selectedRow && !moduleTableModel.getValueAt(i, newRevColumn).equals("")) {
					int dialogResult = ApplicationContext.getApplicationContext(axxTable).
						showWarningDialog(multiReleaseStringWarningMsg, multiReleaseStringWarningTitle, JOptionPane.YES_NO_OPTION);
					if(dialogResult == JOptionPane.YES_OPTION) {
						moduleTableModel.setValueAt("", i, newRevColumn);
					}
					else {
						// Choosing No clears the row just entered, so the existing entry is kept.
						moduleTableModel.setValueAt("", selectedRow, newRevColumn);
					}
					break;
				}
			}
		}
	}
    
	/**
	 * Used by AxxListener to prevent the operator from entering values in the 'NewRelease' text box in more
     * than one row in the table at the time
	 */
	public void preventMultiUpgradeEditing() {
		if(moduleTableModel == null || axxTable == null)
			return;
		
		// Only acts while a cell is being edited. Choosing No stops the edit but does not clear
		// either value.
		if(axxTable.isEditing()) {
			int newRevColumn = moduleTableModel.getColumnIndex(newReleaseColumn);
			for(int i = 0; i < moduleTableModel.getRowCount(); i++) {
				if(i != axxTable.getEditingRow() && !moduleTableModel.getValueAt(i, newRevColumn).equals("")) {
					int dialogResult = ApplicationContext.getApplicationContext(axxTable).
						showWarningDialog(multiReleaseStringWarningMsg, multiReleaseStringWarningTitle, JOptionPane.YES_NO_OPTION);
					if(dialogResult == JOptionPane.YES_OPTION) {
						moduleTableModel.setValueAt("", i, newRevColumn);
					}
					else {
						axxTable.getCellEditor().stopCellEditing();
					}
					break;
				}
			}
		}
	}

    private boolean isCNX10(MOID nodeMoid) {

        // Ask the node whether it is a CNX10
       MOID cnX10 = new MOID ("com.ericsson.mlcn.im.MLCN",
    		                                 "eqroot",
    		                                 nodeMoid.getResourceId());
        try {
            // Any failure, including a missing or non-Boolean attribute, counts as not CNX10.
            return ((Boolean)MgtUtil.getInstance().
                getAttribute(cnX10, "IsCNX10")).booleanValue();
        } catch(Exception e) {

        }
        return false;
    }
    
	// Checks the BoardSoftwareTable of the node for an active unit with the given product number
    private boolean isRauActive(MOID nodeMoid, String productNumber) {
		
		MOID cn210 = new MOID("com.ericsson.mlcn.im.MLCN",
				"eqroot",
				nodeMoid.getResourceId());
		
		AxxMBTableMBean table = null;
		
		String productNo;
		
		try {
			TableRef tableRef = (TableRef)MgtUtil.getInstance().getAttribute(cn210, "BoardSoftwareTable");
			table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), MgtUtil.getInstance().getMgtService());
		}
		catch(Exception e) {
			log.error(e);
		}
		
		// If the table lookup failed, table is null and this throws NullPointerException.
		for( MOID tableMoid : table.getRows() )
		{
			productNo = "";
			try 
			{
				productNo = (String)MgtUtil.getInstance().getAttribute(tableMoid, "ProductNumber");
				// A unit counts as active only when Status is above 1. A null Status throws and is
				// logged, and that row is skipped.
				if( productNo.equals(productNumber) && (Integer)MgtUtil.getInstance().getAttribute(tableMoid, "Status") > 1)
					return true;
			}
			catch (Exception e) 
			{
				log.error(e);
			}
		}

		return false;
	}    

    public void keyPressed(KeyEvent e) {
    	this.preventMultiUpgradeEditing();
    }

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
	  this.preventMultiUpgradeEditing();
	}

	public void keyTyped(KeyEvent e) {}
		
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {
	  this.preventMultiUpgradeEditing();
	}
}
