/*
 * When auto switch-port assignment is supported, relabels the Users column of
 * SourceAddressWhitelistTable as "Number of Interfaces" once that column is added. The new label
 * goes into both the table constraint and the shared UI attribute info, and the column's tooltip
 * key is set in a later event-queue task and stored in a static map. Uninstall writes "Number of
 * Ports" back into the UI attribute info and clears the temporary tooltips.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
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

public class MACWhilteListsTableHandler implements IFormHandler, IMC {

    /**
     * Static map from column id to tooltip key, shared by all instances. Only the deferred task in
     * the column listener writes to it.
     */
    private static HashMap<String, String> attrToTooltip = new HashMap<String, String>();

    public void installHandler(ApplicationContext appContext, final AxxFormContainer form) {

        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {

            // The node and the column model are both looked up through UIUtils by table name. The
            // constraints come from the form's Table component.
            AxxFormNode tableNode = UIUtils.getFormNodeByName("SourceAddressWhitelistTable");
            Table table = (Table) form.getComponent(tableNode);

            final AxxTable axxTable = table.getTable();
            // Only column additions are handled. The remaining callbacks are empty implementations
            // the interface requires.
            UIUtils.getTableColumnModel("SourceAddressWhitelistTable").addColumnModelListener(new TableColumnModelListener() {
                @Override
                public void columnAdded(TableColumnModelEvent e) {
                    AxxTableColumnModel columnModel = (AxxTableColumnModel) e.getSource();
                    // getToIndex is the position of the newly inserted column, so this is the
                    // column that was just added.
                    final TableColumn column = columnModel.getColumn(e.getToIndex());
                    String columnId = column.getIdentifier().toString();
                    if (columnId.equals("Users")) {
                        PropertyConstraint pc = axxTable.getConstraints().get("Users");
                        pc.setUserLabel("Number of Interfaces");
                        // The resource id comes from MLNEUtil.getMoid() rather than from the
                        // form's model. uninstallHandler builds the same MOID the same way.
                        MOID tableMOID =
                            new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SourceAddressWhitelistTable", null, MLNEUtil.getMoid().getResourceId());
                        UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                        UIAttributeInfo attrInfo = uiInfo.get("Users");
                        attrInfo.setUserLabel("Number of Interfaces");
                        // Deferred so the tooltip is set after the column model has finished
                        // adding the column. The cast assumes a TooltipTableColumn.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                columnTooltip.setTooltip("$EthernetTooltips.NUMBER_OF_INTERFACES");
                                attrToTooltip.put("Users", "$EthernetTooltips.NUMBER_OF_INTERFACES");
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

        }
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        // The same support check as install, so labels are restored only when they could have been
        // changed.
        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            // Parallel arrays: attribs[i] gets oldColumnNames[i] back. Both must keep the same
            // length, because the loop is bounded by oldColumnNames.length.
            String[] attribs = { "Users" };
            String[] oldColumnNames = { "Number of Ports" };
            MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SourceAddressWhitelistTable", null, MLNEUtil.getMoid().getResourceId());
            UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
            for (int i = 0; i < oldColumnNames.length; i++) {
                UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
                attrInfo.setUserLabel(oldColumnNames[i]);
            }

            // Clears the temporary tooltips held by TableManager when the form is uninstalled.
            TableManager.getInstance().clearTempTooltips();

        }

    }

}
