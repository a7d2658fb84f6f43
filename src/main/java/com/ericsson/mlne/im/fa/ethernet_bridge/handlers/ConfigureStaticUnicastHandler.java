/*
 * When auto switch-port assignment is supported, the handler listens for columns being added to
 * the StaticUnicastForwardingTable. When the AllowedToGoToEgressPort column arrives, it sets that
 * column's tooltip key in a later event-queue task and records the same key in a static
 * attribute-to-tooltip map. A separate deferred task registers that map with TableManager under
 * "AV-StaticUnicastForwardingTable". Uninstall clears the temporary tooltips, and install and
 * uninstall both test the same support flag.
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
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.table.TooltipTableColumn;

public class ConfigureStaticUnicastHandler implements IFormHandler, IMC {

    /**
     * Set from the form at install time and read only inside installHandler.
     */
    private AxxFormModel formModel = null;

    /**
     * Static, so one map is shared by every instance of this handler. Keys are column identifiers
     * and values are tooltip translation keys. It is filled only by the deferred tasks queued from
     * the column listener.
     */
    private static HashMap<String, String> attrToTooltip = new HashMap<String, String>();

    public void installHandler(ApplicationContext appContext, final AxxFormContainer form) {
        // When the feature is unsupported nothing is installed: no listener, no tooltip and no
        // TableManager registration.
        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {

            formModel = form.getModel();

            AxxFormNode shownTableNode = null;
            shownTableNode = formModel.getNode("StaticUnicastForwardingTable");
            Table showTable = (Table) form.getComponent(shownTableNode);

            showTable.getTable();
            // Only column additions matter. The other four listener callbacks are required by the
            // interface and left empty.
            showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {
                @Override
                public void columnAdded(TableColumnModelEvent e) {
                    AxxTableColumnModel columnModel = (AxxTableColumnModel) e.getSource();
                    // getToIndex gives the position of the column that was just inserted into the
                    // model.
                    final TableColumn column = columnModel.getColumn(e.getToIndex());
                    String columnId = column.getIdentifier().toString();
                    // Only this column gets a tooltip. Every other column id falls through
                    // untouched.
                    if (columnId.equals("AllowedToGoToEgressPort")) {

                        // Make sure the column model has been extended before
                        // trying to add a tooltip here, we do this by adding an extra invokeLater()
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // The cast relies on the table's columns being TooltipTableColumn
                                // instances. Any other column type would throw ClassCastException
                                // here.
                                TooltipTableColumn columnTooltip = (TooltipTableColumn) column;
                                columnTooltip.setTooltip("$EthernetTooltips.ALLOW_TO_GO_TO_AUTOSWITCHPORTS");
                                attrToTooltip.put("AllowedToGoToEgressPort", "$EthernetTooltips.ALLOW_TO_GO_TO_AUTOSWITCHPORTS");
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

            // Queued on the event thread after listener registration. The map passed is the same
            // static map object that the column tasks fill, so it holds whatever entries have been
            // put into it.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    TableManager.getInstance().setTempTooltips("AV-StaticUnicastForwardingTable", ConfigureStaticUnicastHandler.attrToTooltip);

                }
            });

        }
    }

    /**
     * Repeats the install-time support check, so tooltips are cleared only when they could have
     * been set.
     */
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            TableManager.getInstance().clearTempTooltips();
        }
    }

}
