/*
 * Sets up the LAGConfigTable form. At install it resets LAGUtil's LAG constraint data and builds a
 * comma-separated exclude list from device capabilities: hashing, LACP, PQoS, extended buffer and
 * LACP 1+1. That list is set on the table node. When auto switch-port assignment is supported, it
 * also relabels the MasterPort, ListOfMemberPorts and DesignatedPort columns in both the table's
 * constraints and the shared UI attribute info. Tooltips for those columns are applied after the
 * column is added and gathered in a static map registered with TableManager. Uninstall writes the
 * original labels back into the UI attribute info and clears the temporary tooltips. It reads
 * formModel, so installHandler must have run first on the same instance.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;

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

public class LAGConfigTableHandler implements IFormHandler, IMC {

    /**
     * Column ids hidden from the table, comma separated. It is an instance field that
     * installHandler extends by appending. Example: with hashing unsupported, LACP supported, PQoS
     * off, extended buffer supported and LACP 1+1 supported, the value becomes the base list plus
     * ",HashingAlgorithm".
     */
    private String EXCLUDE_COLUMNS = "DesignatedPort,"
                                   + "AlarmEnableBits," + "RowStatus,"
                                   + "Id,"
                                   + "LACPOperStatus,"
                                   + "IsLACPSupported,"
                                   + "LACPSwitchoverCount," + "ResetCounters";
    /**
     * Stored at install and used again by the column listener and by uninstallHandler to get the
     * resource id.
     */
    private AxxFormModel formModel = null;

    /**
     * Static map from column id to tooltip key, shared by all instances and filled by the deferred
     * tasks in the column listener.
     */
    private static HashMap<String, String> attrToTooltip = new HashMap<String, String>();

    public void installHandler(ApplicationContext appContext, final AxxFormContainer form) {

        formModel = form.getModel();

        AxxFormNode shownTableNode = null;
        shownTableNode = formModel.getNode("LAGConfigTable");

        // Resets LAGUtil's LAG constraint data on every install, before any capability queries
        // run.
        LAGUtil.getInstance ().clearLAGConstraintData ();
        if (!LAGUtil.getInstance().isLAGHashingSupported()) {
            EXCLUDE_COLUMNS += ",HashingAlgorithm";
        }
        
        // Without LACP, all five LACP configuration columns are hidden. With LACP, only
        // LACPExtendedBuffer is hidden, and only when PQoS is supported or extended buffers are
        // not. Example: LACP on, PQoS off, extended buffer on, so nothing is appended at this
        // step.
        if (!LAGUtil.getInstance().isLACPSupported()) {
            EXCLUDE_COLUMNS += ",LACPMode," + "LACPTimeout," +
                               "LACPActivity," + "LACPAdminStatus," +
                               "LACPExtendedBuffer";

        } else if (EthernetUtil.isPQoSSupported() || (!EthernetUtil.isExtendedBufferSupported())) {
            EXCLUDE_COLUMNS += ",LACPExtendedBuffer";
        }

        // LagProtectionMode and UnableToProtectAlarmEnable are shown only when LACP 1+1 is
        // supported.
        if (!EthernetUtil.isLACPOnePlusOneSupported()) {
            EXCLUDE_COLUMNS += ",LagProtectionMode,UnableToProtectAlarmEnable";
        }

        // The exclude list is set on the node before the table component is fetched and the
        // listener is attached.
        shownTableNode.setProperty("exclude", EXCLUDE_COLUMNS);

        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {

            Table showTable = (Table) form.getComponent(shownTableNode);

            // Held in a final local so the anonymous listener can reach the table's constraints
            // when columns are added.
            final AxxTable axxShowTable = showTable.getTable();
            showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {
                @Override
                public void columnAdded(TableColumnModelEvent e) {
                    AxxTableColumnModel columnModel = (AxxTableColumnModel) e.getSource();
                    final TableColumn column = columnModel.getColumn(e.getToIndex());
                    String columnId = column.getIdentifier().toString();
                    if (columnId.equals("MasterPort")) {
                        // The label is changed in two places. The PropertyConstraint affects this
                        // table's display. The UIAttributeInfo from MgtUtil, keyed by a
                        // LAGConfigTable MOID on the form's resource, is the one that
                        // uninstallHandler restores.
                        PropertyConstraint pc = axxShowTable.getConstraints().get("MasterPort");
                        pc.setUserLabel("Master");
                        // The MOID is built from the table's class name, a null instance part and
                        // the form's resource id. The same construction is repeated in each branch
                        // and in uninstall.
                        MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigTable", null, formModel.getMOID().getResourceId());
                        UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                        UIAttributeInfo attrInfo = uiInfo.get("MasterPort");
                        attrInfo.setUserLabel("Master");

                        // Make sure the column model has been extended before trying to add a tooltip here,
                        // we do this by adding an extra invokeLater()
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                columnTooltip.setTooltip("$EthernetTooltips.MASTER_INTERFACE");
                                attrToTooltip.put("MasterPort", "$EthernetTooltips.MASTER_INTERFACE");
                            }

                        });

                    } else if (columnId.equals("ListOfMemberPorts")) {
                        PropertyConstraint pc = axxShowTable.getConstraints().get("ListOfMemberPorts");
                        pc.setUserLabel("Members");
                        MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigTable", null, formModel.getMOID().getResourceId());
                        UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                        UIAttributeInfo attrInfo = uiInfo.get("ListOfMemberPorts");
                        attrInfo.setUserLabel("Members");

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                columnTooltip.setTooltip("$EthernetTooltips.MEMBER_INTERFACE");
                                attrToTooltip.put("ListOfMemberPorts", "$EthernetTooltips.MEMBER_INTERFACE");
                            }

                        });

                    } else if (columnId.equals("DesignatedPort")) {
                        PropertyConstraint pc = axxShowTable.getConstraints().get("DesignatedPort");
                        pc.setUserLabel("Designated Interface");
                        MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigTable", null, formModel.getMOID().getResourceId());
                        UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                        UIAttributeInfo attrInfo = uiInfo.get("DesignatedPort");
                        attrInfo.setUserLabel("Designated Interface");
                        // Only this column also gets a fixed minimum width, 125 pixels in Swing
                        // units.
                        column.setMinWidth(125);

                        // Deferred so the tooltip is set after the column has been added to the
                        // model. The cast assumes a TooltipTableColumn.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                columnTooltip.setTooltip("$EthernetTooltips.DESIGNATED_INTERFACE");
                                attrToTooltip.put("DesignatedPort", "$EthernetTooltips.DESIGNATED_INTERFACE");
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

            // Registers the shared map with TableManager under "AV-LAGConfigTable". The map object
            // is the one the column tasks write into.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    TableManager.getInstance().setTempTooltips("AV-" + "LAGConfigTable", LAGConfigTableHandler.attrToTooltip);

                }
            });

        }

    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            // Restore the original column labels
            String[] attribs = { "MasterPort", "ListOfMemberPorts", "DesignatedPort" };
            String[] oldColumnNames = { "Master Port", "Member Ports", "Designated Port" };
            // Uses the formModel stored at install. If installHandler has not run on this
            // instance, the field is still null.
            MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigTable", null, formModel.getMOID().getResourceId());
            UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
            for (int i = 0; i < oldColumnNames.length; i++) {
                UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
                attrInfo.setUserLabel(oldColumnNames[i]);
            }

            // Clears the temporary tooltips only on the same supported path that registered them.
            TableManager.getInstance().clearTempTooltips();
        }

    }

}
