/*
 * Sets up the snooping status page. It publishes the selected row of VlanSnoopingStatusTable as a
 * composite key in the global application context, and adjusts related tables depending on
 * EthernetUtil.isAutoSwPortAssignmentSupported(). When support is present, it retitles the
 * router-port group to "Router Interfaces" and hides the port-number columns of the port-stat and
 * multicast-router tables. It also relabels "RouterPortCount" as "Router Interface Count" whenever
 * that column is added; without support, the "Interface" columns are hidden instead.
 * uninstallHandler restores the old label and clears temporary tooltips under the same support
 * check, reusing the formModel stored at install.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Group;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.forms.ui.AxxFormGroupBorder;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIAttributeInfoSet;

import org.apache.commons.lang.StringUtils;

/**
 * Handler for Vlan Snooping Status in IMS page
 */
public class VlanSnoopingStatusHandler implements IFormHandler, IMC {
    
    /**
     * Kept so setTitleOnGroupBorder can look up the Swing component for a form node.
     */
    private AxxFormContainer form                       = null;
    private AxxFormModel  formModel                     = null;
    /**
     * Taken from the Desktop singleton when the handler is constructed, not from the context
     * passed to installHandler; the selected-row key is published here.
     */
    private ApplicationContext globalAc                 = Desktop.getInstance().getApplicationContext();
    /**
     * Set in installHandler; the selection listener and getConplexKey read it.
     */
    private AxxTable axxVlanSnoopingStatusTable = null;

    public VlanSnoopingStatusHandler() {
        
    }
    
    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        this.form = form;
        formModel 			   = form.getModel();
        AxxFormNode vlanSnoopingStatusTableNode = null;
        AxxFormNode vlanSnoopingPortStatTableNode = null;
        AxxFormNode multicastRouterPortTableTableNode = null;
        AxxFormNode imsVlanRouterPortStatusNode = null;
        
        // Read once here and used for the branch below.
        boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
        
        vlanSnoopingPortStatTableNode  = formModel.getNode("VlanSnoopingPortStatTable");
        multicastRouterPortTableTableNode  = formModel.getNode("MulticastRouterPortTable");

        vlanSnoopingStatusTableNode = formModel.getNode("VlanSnoopingStatusTable");
        Table vlanSnoopingStatusTable  = (Table)form.getComponent(vlanSnoopingStatusTableNode);
        this.axxVlanSnoopingStatusTable = vlanSnoopingStatusTable.getTable();
        // Only a single-row selection publishes a key; selecting several rows or clearing the
        // selection leaves the last published SELECTED_ROW_ID unchanged.
        this.axxVlanSnoopingStatusTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if(axxVlanSnoopingStatusTable.getSelectedRowCount() == 1) {
                    int selectedRow = axxVlanSnoopingStatusTable.getSelectedRow();
                    globalAc.add("SELECTED_ROW_ID", getConplexKey(selectedRow));
                }
            }
        });
        
        if(isAutoSwPortAssignmentSupported) {
            imsVlanRouterPortStatusNode = formModel.getNode("ImsVlanRouterPortStatus");
            
            // The group node's component border gets the new title; see setTitleOnGroupBorder for
            // which border types are handled.
            setTitleOnGroupBorder(imsVlanRouterPortStatusNode, "Router Interfaces");
            // In this branch the port-number columns are hidden and the Interface columns stay
            // visible; the else branch does the opposite.
            addExcludeColumns(vlanSnoopingPortStatTableNode, new String[] {"PortNumber"});
            addExcludeColumns(multicastRouterPortTableTableNode, new String[] {"Port"});
            
            // Each time RouterPortCount is added to the column model, both the table constraint
            // and the UI attribute info for the table MOID get the new label.
            vlanSnoopingStatusTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {
                
                @Override
                public void columnSelectionChanged(ListSelectionEvent e) {}
                
                @Override
                public void columnRemoved(TableColumnModelEvent e) {}
                
                @Override
                public void columnMoved(TableColumnModelEvent e) {}
                
                @Override
                public void columnMarginChanged(ChangeEvent e) {}
                
                @Override
                public void columnAdded(TableColumnModelEvent e) {
                    AxxTableColumnModel columnModel =  ((AxxTableColumnModel)e.getSource());
                    final TableColumn column = columnModel.getColumn(e.getToIndex());
                    String columnId = column.getIdentifier().toString();

                    if(columnId.equals("RouterPortCount")) {
                        PropertyConstraint pc = axxVlanSnoopingStatusTable.getConstraints().get("RouterPortCount");
                        pc.setUserLabel("Router Interface Count");
                        // The MOID combines the status table class name with the form's resource
                        // id; uninstallHandler resets the label on the same attribute info.
                        MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.VlanSnoopingStatusTable", null, formModel.getMOID().getResourceId());
                        UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                        UIAttributeInfo attrInfo = uiInfo.get("RouterPortCount");
                        attrInfo.setUserLabel("Router Interface Count");
                    }
                }
            });
        } else {         
            // Without auto port assignment the Interface columns are hidden and the port columns
            // remain.
            addExcludeColumns(vlanSnoopingPortStatTableNode, new String[] {"Interface"});
            addExcludeColumns(multicastRouterPortTableTableNode, new String[] {"Interface"});
        }
    }

    /**
     * Get complex key from selected row.
     * Protocol_VlanId_VlanInnerTag
     * @param selectedRow the selected row index
     * @return the complex key of the row
     */
    private String getConplexKey(int selectedRow) {
        // Joins the row's Protocol, VlanId and VlanInnerTag values with underscores, so cells P,
        // 10 and 0 give "P_10_0"; each of the three columns must exist and hold a non-null value,
        // since toString is called on it.
        StringBuffer result = new StringBuffer();
        result.append(this.axxVlanSnoopingStatusTable.getModel().getValueAt(selectedRow, getColumnIndex(axxVlanSnoopingStatusTable, "Protocol")).toString() + "_");
        result.append(this.axxVlanSnoopingStatusTable.getModel().getValueAt(selectedRow, getColumnIndex(axxVlanSnoopingStatusTable, "VlanId")).toString() + "_");
        result.append(this.axxVlanSnoopingStatusTable.getModel().getValueAt(selectedRow, getColumnIndex(axxVlanSnoopingStatusTable, "VlanInnerTag")).toString());
        
        return result.toString();
    }
    
    /**
     * Returns column index by column name.
     * @param mltcstGroupTable the table to search
     * @param columnName the column name to look for
     * @return the last matching column index, or -1 if none matches
     */
    private int getColumnIndex(AxxTable mltcstGroupTable, String columnName) {
        // Compares model column names, not view headers, and keeps overwriting index on each
        // match, so with duplicate names the last one wins; it stays -1 when nothing matches.
        int index = -1;
        TableModel model = mltcstGroupTable.getModel();
        int columCount = model.getColumnCount();
        for(int i=0; i<columCount; i++) {
            if(model.getColumnName(i).equals(columnName)) {
                index = i;
            }
        }
        return index;
    }
    
    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        // Reverts the label that columnAdded set; formModel comes from installHandler, so that
        // method must have run first.
        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            String[] attribs = { "RouterPortCount" };
            String[] oldColumnNames = { "Router Port Count" };
  
            MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.VlanSnoopingStatusTable", null, formModel.getMOID().getResourceId());
            UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
  
            // attribs and oldColumnNames are parallel arrays: index i pairs an attribute with its
            // restored label.
            for (int i = 0; i < oldColumnNames.length; i++) {
                UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
                attrInfo.setUserLabel(oldColumnNames[i]);
            }
            
            TableManager.getInstance().clearTempTooltips();
        }
    }
    
    /**
     * Appends to the node's comma-separated "exclude" property: an existing "A" plus {"B","C"}
     * becomes "A,B,C", while an empty property becomes "B,C"; the property must already be a
     * non-null String because isEmpty is called on it.
     */
    private void addExcludeColumns(AxxFormNode tableNode, String[] excludeColumnsToAdd) {
        String excludeColumns = (String)tableNode.getProperty("exclude");
  
        if(!excludeColumns.isEmpty()) {
            excludeColumns = excludeColumns.concat(",");
        }
  
        excludeColumns = excludeColumns + StringUtils.join(excludeColumnsToAdd, ",");
        tableNode.setProperty("exclude", excludeColumns);
    }
    
    /**
     * A TitledBorder has its title replaced and an AxxFormGroupBorder has its label text replaced;
     * any other border type is left as it is.
     */
    private void setTitleOnGroupBorder(AxxFormNode groupNode, String title) {
        Group group = ((Group)form.getComponent(groupNode));
        
        if(group.getBorder() instanceof TitledBorder) {
            TitledBorder tb = (TitledBorder)group.getBorder();
            tb.setTitle(title);
            
        } else if(group.getBorder() instanceof AxxFormGroupBorder) {
            AxxFormGroupBorder groupBorder = (AxxFormGroupBorder)group.getBorder();
            groupBorder.getLabel().setText(title);
        }
    }

}
