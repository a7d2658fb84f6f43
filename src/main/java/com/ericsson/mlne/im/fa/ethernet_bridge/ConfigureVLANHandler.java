/*
 * Customizes the current-VLAN table of the VLAN configuration form when automatic switch port
 * assignment is supported. On install it listens for columns added to the table's column model. It
 * relabels the member and untagged port columns, both in the table constraints and in the UI
 * attribute info. It also queues tooltip keys onto columns and into a static map that is handed to
 * the table manager. On uninstall it restores the older port labels and clears the temporary
 * tooltips, and both steps first clear the member-port and untagged-port caches.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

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

/**
 * Form Handler for the Configure VLAN Wizard
 * Adds tooltips to the currentvlan table and renames
 * attributes.
 */
public class ConfigureVLANHandler implements IFormHandler, IMC {
    
    /**
     * Set only by installHandler when auto port assignment is supported; uninstallHandler reads it
     * under the same check, so a matching install must come first.
     */
    private AxxFormModel formModel = null;
    /**
     * Static, so shared by every handler instance: maps attribute names to tooltip keys, filled on
     * the event thread as matching columns are added, and passed to TableManager under the
     * "AV-CurrentVLANs" key.
     */
    private static HashMap<String, String> attrToTooltip = new HashMap<String, String>();
    
    public ConfigureVLANHandler() {
    }

    @Override
    public void installHandler(final ApplicationContext appContext, final AxxFormContainer form) {
        // Both port caches are cleared before the support check, so this happens on every install.
        MemberPortsFactory.clearMemberPortsCache();        
        UntaggedPortsFactory.clearUntaggedPortsCache();
        
        // Without auto software port assignment support, no listener is added and the table keeps
        // its default labels and tooltips.
        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            this.formModel = form.getModel();
            AxxFormNode shownTableNode = null;
            shownTableNode = formModel.getNode("CurrentVLANs");
            // The component for the CurrentVLANs node is cast to the forms Table element; its
            // inner AxxTable supplies the property constraints relabeled below.
            final Table showTable = (Table) form.getComponent(shownTableNode);
            final AxxTable axxShowTable = showTable.getTable();
        
            // Customization happens per column as each is added to the column model; columns
            // already present when the listener is registered are not seen by it.
            showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {
                @Override
                public void columnAdded(TableColumnModelEvent evt) {
                    AxxTableColumnModel columnModel = (AxxTableColumnModel) evt.getSource();
                    // getToIndex gives the position of the new column in the model, so the column
                    // fetched is the one just added; its identifier selects which attribute it
                    // shows.
                    final TableColumn column = columnModel.getColumn(evt.getToIndex());                  
                    String columnId = column.getIdentifier().toString();                    
                    
                    if (columnId.equals("ListOfMemberPorts")) {
                        // The label is changed in two places: the table's own constraint for this
                        // column and the UIAttributeInfo for the CurrentVLANs class, which
                        // uninstallHandler later resets.
                        PropertyConstraint pc = axxShowTable.getConstraints().get("ListOfMemberPorts");
                        pc.setUserLabel("Members");                        
                        
                        
                        // The MOID combines the CurrentVLANs class name with the form model's
                        // resource id, so it addresses the same resource as the form.
                        MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", null, formModel.getMOID().getResourceId());
                        UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                        UIAttributeInfo attrInfo = uiInfo.get("ListOfMemberPorts");
                        attrInfo.setUserLabel("Members");
                        
                        
                        // Tooltip setting is deferred to the Swing event thread; the cast means
                        // the table must create TooltipTableColumn columns, and the same key is
                        // recorded in attrToTooltip.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                columnTooltip.setTooltip("$EthernetTooltips.INTERFACE_MEMBER");
                                attrToTooltip.put("ListOfMemberPorts", "$EthernetTooltips.INTERFACE_MEMBER");
                            }
                        });
                    }
                    else if (columnId.equals("StaticUntaggedPorts")) {
                        PropertyConstraint pc = axxShowTable.getConstraints().get("StaticUntaggedPorts");
                        pc.setUserLabel("Untagged Members");
                        
                        
                        MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", null, formModel.getMOID().getResourceId());
                        UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                        UIAttributeInfo attrInfo = uiInfo.get("StaticUntaggedPorts");
                        attrInfo.setUserLabel("Untagged Members");
                        
                        
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                columnTooltip.setTooltip("$EthernetTooltips.INTERFACES_UNTAGGED");
                                attrToTooltip.put("StaticUntaggedPorts", "$EthernetTooltips.INTERFACES_UNTAGGED");
                            }
                        });
                    }
                    else if (columnId.equals("UnregisteredMulticast")) {
                        // UnregisteredMulticast and NumOfLearnedMacAddresses keep their labels and
                        // only get a tooltip key.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                columnTooltip.setTooltip("$EthernetTooltips.UNREGISTERED_MULTICAST_INTERFACES");
                                attrToTooltip.put("UnregisteredMulticast", "$EthernetTooltips.UNREGISTERED_MULTICAST_INTERFACES");
                            }
                        });
                    }
                    else if (columnId.equals("NumOfLearnedMacAddresses")) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                columnTooltip.setTooltip("$EthernetTooltips.VLAN_LEARNED_MAC");
                                attrToTooltip.put("NumOfLearnedMacAddresses", "$EthernetTooltips.VLAN_LEARNED_MAC");
                            }
                        });
                    }
                }
                
                @Override
                public void columnMarginChanged(ChangeEvent evt) {}
                
                @Override
                public void columnMoved(TableColumnModelEvent evt) {}
                
                @Override
                public void columnRemoved(TableColumnModelEvent evt) {}
                
                @Override
                public void columnSelectionChanged(ListSelectionEvent evt) {}
            });
            
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Queued when install runs, so it executes on the event thread before tooltip
                    // tasks queued by later column additions; it passes the shared map object
                    // itself.
                    TableManager.getInstance().setTempTooltips("AV-CurrentVLANs", attrToTooltip);
                }
            });
        }
    }

    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        // Mirrors installHandler: caches are cleared unconditionally, while relabeling and tooltip
        // cleanup happen only when auto assignment is supported.
        MemberPortsFactory.clearMemberPortsCache();        
        UntaggedPortsFactory.clearUntaggedPortsCache();
        
        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            // attribs and oldColumnNames are paired by index; the loop runs over oldColumnNames,
            // so only ListOfMemberPorts and StaticUntaggedPorts are relabeled, to "Ports/Member"
            // and "Ports/Untagged".
            String[] attribs = {"ListOfMemberPorts", "StaticUntaggedPorts", "UnregisteredMulticast"};
            String[] oldColumnNames = {"Ports/Member", "Ports/Untagged"};

            // Builds the same class MOID as installHandler from formModel, which install must have
            // set.
            MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", null, formModel.getMOID().getResourceId());
            UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
            for (int i=0; i<oldColumnNames.length; i++) {
                UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
                attrInfo.setUserLabel(oldColumnNames[i]);
            }

            // Drops the temporary tooltips that installHandler registered for the table.
            TableManager.getInstance().clearTempTooltips();
        }
    }
}
