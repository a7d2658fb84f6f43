/*
 * Re-selects the ring-table row whose RingId matches the ring id stored in the application context
 * under ERP_SELECTED_RING_ID, once the form has fetched its data. The work runs later on the Swing
 * event thread, and nothing happens when no id is stored.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlcraft.common.util.UIUtils;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormPostFetch;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;

/**
 *
 *	The handler class for restoring row selection of the ERP Node after
 * clicking the refresh GUI button.
 */
public class RestoreRowSelectionAfterRefresh implements IFormPostFetch {

	/**
	 * The same name finds both the form node and the active viewer that holds it.
	 */
	private final String RING_TABLE_ID = "RingTable";

	@Override
	public void postFetch(AxxFormModel model, final ApplicationContext appCtx) {
		// Queued on the Swing event thread, so it runs after the events already waiting there.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Object ringInObj = appCtx.get("ERP_SELECTED_RING_ID");
				if (ringInObj != null) {
					AxxFormNode ringTableNode = UIUtils.getFormNodeByName(RING_TABLE_ID);
					Table ringTableEle = (Table) UIUtils.getActiveFormViewer(RING_TABLE_ID)
							.getFormContainer().getElement(ringTableNode);
					AxxTable ringTable = ringTableEle.getTable();
					// The id is matched as text, so an Integer 3 is looked up as "3".
					int selectedRow = ((AxxTableModel) ringTable.getModel()).getRowIndex("RingId",
							"" + ringInObj);
					// The selection is applied only when the index is below the row count.
					if (selectedRow < ringTable.getModel().getRowCount()) {
						// With toggle and extend both false, this row replaces the current
						// selection.
						ringTable.changeSelection(selectedRow, 0, false, false);
					}
				}
			}
		});
	}

}
