/*
 * When auto software port assignment is supported, this handler relabels the MIPSPorts column of
 * the MIPs configure table as "MIP Interface" and gives it a tooltip key. It registers a
 * column-model listener, so the work runs when a column with that identifier is added. The new
 * label is set both on the table's column constraint and on the cached UI attribute info for the
 * table class. Tooltip work is queued on the Swing event thread through a static map handed to
 * TableManager. uninstallHandler writes "MIP Port" back to the UI attribute info and clears
 * temporary tooltips. It reads the form model stored by installHandler, so install must run first.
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

public class MipsConfigureHandler implements IFormHandler, IMC
{
    /**
     * Set only by installHandler and only when the feature check passes; uninstallHandler reads
     * its resource id to rebuild the table MOID.
     */
    private AxxFormModel formModel = null;

    /**
     * Static, so it is shared by every handler instance. It maps attribute name to tooltip
     * translation key, is filled on the event thread after the column appears, and is given to
     * TableManager for the table key.
     */
    private static HashMap<String, String> attrToTooltip = new HashMap<String, String>();

    public void installHandler(ApplicationContext appContext, AxxFormContainer form)
    {
        // When the feature is unsupported, no listener or tooltip is installed and the table keeps
        // its default labels.
        if(EthernetUtil.isAutoSwPortAssignmentSupported())
        {
            formModel = form.getModel();
            AxxFormNode shownTableNode = null;

            {
                shownTableNode = formModel.getNode("MIPsConfigureTable");
                final Table showTable = (Table) form.getComponent(shownTableNode);
                final AxxTable axxShowTable = showTable.getTable();

                    // Only columnAdded does work; the other listener callbacks are left empty.
                    showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener(){

                        public void columnAdded(TableColumnModelEvent e)
                        {
                            AxxTableColumnModel columnModel = (AxxTableColumnModel)e.getSource();
                            // getToIndex is the position of the column just added, so this reads
                            // that new column.
                            final TableColumn column = columnModel.getColumn(e.getToIndex());
                            String columnId = column.getIdentifier().toString();

                            if(columnId.equals("MIPSPorts"))
                            {
                                // Changing the table constraint updates the label this table shows
                                // for the column.
                                PropertyConstraint pc = axxShowTable.getConstraints().get("MIPSPorts");
                                pc.setUserLabel("MIP Interface");

                                // The MOID names the table class with no index under the form's
                                // resource, which reaches the UI attribute info shared for that
                                // class; uninstallHandler builds the same MOID to revert the
                                // label.
                                MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.soam.MIPsConfigureTable", null, formModel.getMOID().getResourceId());
                                UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                                UIAttributeInfo attrInfo = uiInfo.get("MIPSPorts");
                                attrInfo.setUserLabel("MIP Interface");

                                // Deferred so the cast and tooltip change run after the
                                // column-model event has been handled.
                                SwingUtilities.invokeLater(new Runnable(){

                                    public void run()
                                    {
                                        // The cast expects the column model to create
                                        // TooltipTableColumn instances.
                                        TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                        columnTooltip.setTooltip("$EthernetTooltips.MIP_INTERFACE");
                                        attrToTooltip.put("MIPSPorts", "$EthernetTooltips.MIP_INTERFACE");
                                    }
                                });
                            }
                        }

                        public void columnMarginChanged(ChangeEvent e)
                        {}

                        public void columnMoved(TableColumnModelEvent e)
                        {}

                        public void columnRemoved(TableColumnModelEvent e)
                        {}

                        public void columnSelectionChanged(ListSelectionEvent e)
                        {}
                });

                // Queued on the event thread, so it runs after the listener is registered; it
                // registers the static map under the key "AV-MIPsConfigureTable".
                SwingUtilities.invokeLater(new Runnable(){

                    public void run()
                    {
                        TableManager.getInstance().setTempTooltips("AV-MIPsConfigureTable", attrToTooltip);
                    }
                });
            }
        }
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form)
    {
        if(EthernetUtil.isAutoSwPortAssignmentSupported())
        {
            // Parallel arrays: attribs[i] gets label oldColumnNames[i]. The loop is bounded by
            // oldColumnNames, so both arrays must keep the same length.
            String[] attribs = {"MIPSPorts"};
            String[] oldColumnNames = {"MIP Port"};

            MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.soam.MIPsConfigureTable", null, formModel.getMOID().getResourceId());
            UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);

            for(int i = 0; i < oldColumnNames.length; i++)
            {
                UIAttributeInfo attrInfo = uiInfo.get(attribs[i]);
                attrInfo.setUserLabel(oldColumnNames[i]);
            }

            // The call takes no table key.
            TableManager.getInstance().clearTempTooltips();
        }
    }

}
