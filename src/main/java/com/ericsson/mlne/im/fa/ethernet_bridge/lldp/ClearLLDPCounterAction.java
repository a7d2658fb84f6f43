/*
 * Handles a table button press by writing 1 to the selected row's ClearCounters attribute and then
 * refreshing the open form viewer so the new counter values show. A failed write only logs a
 * warning.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.table.AbstractTableButtonAction;

import java.awt.event.ActionEvent;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class ClearLLDPCounterAction extends AbstractTableButtonAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        // The table and row index are read from this action's values under the keys "table" and
        // "row". The row's "Id" column holds the MOID of the object to change.
        AxxTable table = (AxxTable) getValue("table");
        AxxMBTableModel tableModel = (AxxMBTableModel) table.getModel();
        Integer row = (Integer) this.getValue("row");
        MOID rowMoid = (MOID) tableModel.getRow(row).get("Id");

        try {
            MgtUtil.getInstance().setAttribute(rowMoid, "ClearCounters", 1);
            //refresh the form so the cleared counters are shown.
            MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
            // The refresh runs only if the write did not throw, because both sit in the same try
            // block.
            view.refresh();

        } catch (Exception ex) {
            // This catches failures of both the write and the refresh, and the exception detail is
            // not logged.
            Logger.getLogger().warn("Failed to clear Counters!");
        }
    }
}
