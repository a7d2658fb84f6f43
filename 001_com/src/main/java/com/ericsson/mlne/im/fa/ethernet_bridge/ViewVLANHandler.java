/*
 * Relabels the CurrentVLANsRO table's columns and gives them tooltips, but only when automatic
 * switch-port assignment is supported. installHandler keeps the form model and then listens for
 * columns being added to the table's column model. For each recognised column identifier it
 * changes user labels in the table's property constraint and in the UI attribute info. It also
 * queues a Swing task that sets the column tooltip and records it in a static attribute-to-tooltip
 * map. A later queued task hands that map to TableManager as temporary tooltips under a fixed key,
 * and uninstallHandler, which needs the form model stored by installHandler, restores the old
 * labels and clears those tooltips.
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

public class ViewVLANHandler implements IFormHandler, IMC {
    /**
     * Set by installHandler and read later by the column listener and by uninstallHandler; it
     * stays null when automatic switch-port assignment is not supported.
     */
    private AxxFormModel formModel;

    /**
     * Shared by all instances: maps column attribute names to tooltip keys, filled on the Swing
     * event thread as columns are added and passed to TableManager as temporary tooltips.
     */
    private static HashMap<String, String> attrToTooltip;

    public ViewVLANHandler() {
        formModel = null;
    }

    /**
     * @see no.dravivio.client.gui.forms.IFormHandler#installHandler(no.dravivio.client.gui.ApplicationContext,
     *      no.dravivio.client.gui.forms.AxxFormContainer)
     */
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        // The whole setup is skipped unless automatic switch-port assignment is supported;
        // uninstallHandler checks the same condition, so the two stay paired.
        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            formModel = form.getModel();
            AxxFormNode shownTableNode = null;
            shownTableNode = formModel.getNode("CurrentVLANsRO");
            // The component shown for the CurrentVLANsRO node is expected to be a Table element,
            // otherwise the cast throws a ClassCastException.
            Table showTable = (Table) (Object) form.getComponent(shownTableNode);

            final AxxTable axxShowTable = showTable.getTable();

            // Labels and tooltips are applied per column as the column model reports each
            // addition, so columns added after install are also handled; removals, moves, and
            // margin or selection changes are ignored.
            showTable.getTable().getColumnModel().addColumnModelListener(
                    new TableColumnModelListener() {
                        public void columnAdded(TableColumnModelEvent e) {

                            AxxTableColumnModel columnModel = (AxxTableColumnModel) e.getSource();
                            // getToIndex gives the position of the newly added column in the
                            // model, and its identifier decides which attribute is handled.
                            final TableColumn column = columnModel.getColumn(e.getToIndex());
                            String columnId = column.getIdentifier().toString();
                            if (columnId.equals("ListOfMemberPorts")) {
                                // The label is changed in two places: in the table's own property
                                // constraint, and in the UI attribute info looked up for the
                                // CurrentVLANsRO MOID on the same resource as the form, which
                                // uninstallHandler later restores.
                                PropertyConstraint pc = (PropertyConstraint) axxShowTable
                                        .getConstraints().get("ListOfMemberPorts");
                                pc.setUserLabel("Members");
                                MOID tableMOID = new MOID(
                                        "com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANsRO",
                                        null, formModel.getMOID().getResourceId());
                                UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(
                                        tableMOID, false);
                                UIAttributeInfo attrInfo = (UIAttributeInfo) uiInfo
                                        .get("ListOfMemberPorts");
                                attrInfo.setUserLabel("Members");

                                // The tooltip is set in a later event-thread task, after the
                                // current column-added notification has finished, and the same key
                                // is stored in attrToTooltip under the attribute name.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        TooltipTableColumn columnTooltip = (TooltipTableColumn) (Object) column;
                                        columnTooltip
                                                .setTooltip("$EthernetTooltips.INTERFACE_MEMBER");
                                        attrToTooltip.put("ListOfMemberPorts",
                                                "$EthernetTooltips.INTERFACE_MEMBER");
                                    }
                                });

                            } else if (columnId.equals("StaticUntaggedPorts")) {
                                PropertyConstraint pc = (PropertyConstraint) axxShowTable
                                        .getConstraints().get("StaticUntaggedPorts");
                                pc.setUserLabel("Untagged Members");
                                MOID tableMOID = new MOID(
                                        "com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANsRO",
                                        null, formModel.getMOID().getResourceId());
                                UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(
                                        tableMOID, false);
                                UIAttributeInfo attrInfo = (UIAttributeInfo) uiInfo
                                        .get("StaticUntaggedPorts");
                                attrInfo.setUserLabel("Untagged Members");

                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        TooltipTableColumn columnTooltip = (TooltipTableColumn) (Object) column;
                                        columnTooltip
                                                .setTooltip("$EthernetTooltips.INTERFACES_UNTAGGED");
                                        attrToTooltip.put("StaticUntaggedPorts",
                                                "$EthernetTooltips.INTERFACES_UNTAGGED");
                                    }
                                });

                            } else if (columnId.equals("UnregisteredMulticast")) {
                                // This column keeps its label; only its tooltip is set and
                                // recorded.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        TooltipTableColumn columnTooltip = (TooltipTableColumn) (Object) column;
                                        columnTooltip
                                                .setTooltip("$EthernetTooltips.UNREGISTERED_MULTICAST_INTERFACES");
                                        attrToTooltip
                                                .put("UnregisteredMulticast",
                                                        "$EthernetTooltips.UNREGISTERED_MULTICAST_INTERFACES");
                                    }
                                });
                            }
                        }

                        public void columnRemoved(TableColumnModelEvent e) {
                        }

                        public void columnMarginChanged(ChangeEvent e) {
                        }

                        public void columnMoved(TableColumnModelEvent e) {
                        }

                        public void columnSelectionChanged(ListSelectionEvent e) {
                        }
                    });

            // Queued after the listener is registered, this passes the shared tooltip map to
            // TableManager under the AV-CurrentVLANsRO key.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    TableManager.getInstance().setTempTooltips("AV-CurrentVLANsRO", attrToTooltip);
                }
            });
        }
    }

    /**
     * @see no.dravivio.client.gui.forms.IFormHandler#uninstallHandler(no.dravivio.client.gui.ApplicationContext,
     *      no.dravivio.client.gui.forms.AxxFormContainer)
     */
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            // attribs and oldColumnNames are paired by index, and the loop runs over
            // oldColumnNames only, so just the first two attributes get their labels back;
            // UnregisteredMulticast had no label change and is left alone.
            String attribs[] = { "ListOfMemberPorts", "StaticUntaggedPorts",
                    "UnregisteredMulticast" };
            String oldColumnNames[] = { "Ports/Member", "Ports/Untagged" };
            // Builds the same table MOID as installHandler, which needs formModel to have been set
            // there.
            MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANsRO",
                    null, formModel.getMOID().getResourceId());
            UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);

            for (int i = 0; i < oldColumnNames.length; i++) {
                UIAttributeInfo attrInfo = (UIAttributeInfo) uiInfo.get(attribs[i]);
                attrInfo.setUserLabel(oldColumnNames[i]);
            }
            // Removes the temporary tooltips from TableManager; the static attrToTooltip map keeps
            // its entries, and later installs put the same keys again.
            TableManager.getInstance().clearTempTooltips();
        }
    }

    static {
        // Created once when the class loads and never replaced, so every handler instance writes
        // into the same map.
        attrToTooltip = new HashMap<String, String>();
    }
}
