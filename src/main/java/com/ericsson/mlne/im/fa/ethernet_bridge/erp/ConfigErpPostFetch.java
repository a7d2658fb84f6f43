/*
 * Adjusts the ring table after the form's data is fetched, then restores the ring selection. Both
 * column changes run on the event dispatch thread and are waited for. SubringVraps column status
 * and PropagateTopologyChange column visibility follow whether ERP subrings are supported. The row
 * whose RingId equals the value stored under "ERP_SELECTED_RING_ID" in the given context is then
 * selected again; exceptions from invokeAndWait are ignored.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormPostFetch;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;

public class ConfigErpPostFetch implements IFormPostFetch {

	private ApplicationContext appCtx = null;

	public void postFetch(AxxFormModel model, ApplicationContext appCtx) {
		this.appCtx = appCtx;
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					UIUtils.changeColumnStatusInTable("RingTable",
							EthernetUtil.isErpSubringSupported(),
							"SubringVraps");
					UIUtils.changeColumnVisibilityInTable("RingTable",
							EthernetUtil.isErpSubringSupported(),
							"PropagateTopologyChange");
				}
			});
		} catch (InvocationTargetException e) {
		} catch (InterruptedException e) {
		}
		restoreRowSelectionAfterRefresh();
	}

	private void restoreRowSelectionAfterRefresh() {
		// Null when no ring id is stored under this key, and then nothing is reselected.
		Object ringInObj = appCtx.get("ERP_SELECTED_RING_ID");
		if (ringInObj != null) {
			AxxFormNode ringTableNode = UIUtils
					.getFormNodeByName("RingTable");
			final AxxTable ringTable = ((Table) UIUtils.getActiveFormViewer(
					"RingTable").getFormContainer().getElement(ringTableNode))
					.getTable();
			int selectedRow = ((AxxTableModel) ringTable.getModel())
					.getRowIndex("RingId", "" + ringInObj);
			// The selection is changed only for an index below the row count; changeSelection
			// updates the selection model, so selection listeners run again.
			if (selectedRow < ringTable.getModel().getRowCount()) {
				final int finalSelectedRow = selectedRow;
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							ringTable.changeSelection(finalSelectedRow, 0,
									false, false);
						}
					});
				} catch (InvocationTargetException e) {
				} catch (InterruptedException e) {
				}

			}

		}
	}
}
