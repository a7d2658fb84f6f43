/*
 * Relabels the "ImmediateLeavePorts" column of the snooping configuration table as "Immediate
 * Leave Interface" and gives it a tooltip, but only when
 * EthernetUtil.isAutoSwPortAssignmentSupported() is true. installHandler registers a column-model
 * listener. Each time that column is added, the listener changes the label in both the table's
 * constraint and the UI attribute info for the table's MOID, then sets the tooltip and records it
 * in a static map that is handed to TableManager. uninstallHandler restores the label "Immediate
 * Leave Ports" and clears the temporary tooltips, and both methods first clear the member-ports
 * cache.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet_bridge.MemberPortsFactory;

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

/**
 * Handler for Vlan Snooping Configuration in IMS page
 */
public class VlanSnoopingConfigHandler implements IFormHandler, IMC {
    
    /**
     * Assigned only in installHandler when auto port assignment is supported; uninstallHandler
     * reads it under the same check, so installHandler must run first.
     */
    private AxxFormModel  formModel            = null;
    /**
     * Static, so every instance shares one map from attribute name to tooltip key; TableManager
     * receives it as the table's temporary tooltips.
     */
    private static HashMap<String,String> attrToTooltip = new HashMap<String,String>();

    public VlanSnoopingConfigHandler() {
    }

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        // Done on every install and uninstall, before the support check.
        MemberPortsFactory.clearMemberPortsCache();

        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            formModel = form.getModel();
            AxxFormNode shownTableNode = null;

            shownTableNode = formModel.getNode("VlanSnoopingConfigTable");
            final Table showTable = (Table) form.getComponent(shownTableNode);
            final AxxTable axxShowTable = showTable.getTable();

            // Relabelling lives in columnAdded, so it is applied again each time the
            // ImmediateLeavePorts column is added to this column model.
            showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {
                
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
                    // getToIndex is the position the new column was inserted at.
                    final TableColumn column = columnModel.getColumn(e.getToIndex());
                    String columnId = column.getIdentifier().toString();

                    if(columnId.equals("ImmediateLeavePorts")) {
                        PropertyConstraint pc = axxShowTable.getConstraints().get("ImmediateLeavePorts");
                        pc.setUserLabel("Immediate Leave Interface");
                        // The MOID combines the table class name with the form's resource id;
                        // changing the label in this attribute info as well is what
                        // uninstallHandler later reverts.
                        MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.VlanSnoopingConfigTable", null, formModel.getMOID().getResourceId());
                        UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                        UIAttributeInfo attrInfo = uiInfo.get("ImmediateLeavePorts");
                        attrInfo.setUserLabel("Immediate Leave Interface");
                        
                        // The tooltip is applied on a later event-dispatch turn; the cast requires
                        // the column to be a TooltipTableColumn.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                columnTooltip.setTooltip("$EthernetTooltips.IMS_IMMEDIATE_LEAVE_INTERFACES");
                                
                                attrToTooltip.put("ImmediateLeavePorts", "$EthernetTooltips.IMS_IMMEDIATE_LEAVE_INTERFACES");
                            }
                        });
                    }
                }
            });
            
            // Queued on the event thread and passes the static map itself, which is still empty if
            // the ImmediateLeavePorts column has not been added by then.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    TableManager.getInstance().setTempTooltips("AV-VlanSnoopingConfigTable", attrToTooltip);
                }
            });
        }
    }

    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        MemberPortsFactory.clearMemberPortsCache();

        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            // attribs and oldColumnNames are parallel arrays: index i pairs an attribute with the
            // label it is given back.
            String[] attribs = { "ImmediateLeavePorts" };
            String[] oldColumnNames = { "Immediate Leave Ports" };
  
            MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.VlanSnoopingConfigTable", null, formModel.getMOID().getResourceId());
            UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
  
            for (int i = 0; i < oldColumnNames.length; i++) {
                UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
                attrInfo.setUserLabel(oldColumnNames[i]);
            }
            
            // Takes no table name, unlike the setTempTooltips call made at install.
            TableManager.getInstance().clearTempTooltips();
        }
    }

}
