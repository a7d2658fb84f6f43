/*
 * Copies the "Id" of the selected row in a workflow table into a named workflow engine attribute.
 * The constructor attaches the listener to the table's selection model, and cleanUp detaches it.
 */
package no.dravivio.client.gui.wfwizard;

import java.util.Map;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.common.ICleanUp;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.MOID;

public class WorkflowTableSelectionListener implements ListSelectionListener, ICleanUp
{
	private AxxTable table;
	private WFEngine engine;
	private String attribute;

	@SuppressWarnings({ "unchecked" })
	public WorkflowTableSelectionListener(AxxTable table, WFEngine engine, String attribute)
	{
		this.table = table;
		this.engine = engine;
		this.attribute = attribute;
		table.getSelectionModel().addListSelectionListener(this);
	}

	@SuppressWarnings({ "unchecked" })
	public void valueChanged(ListSelectionEvent e)
	{
		// Skips events that are still adjusting and tables whose model is not a
		// WorkflowTableModel, so the engine is set once per finished selection.
		if(!e.getValueIsAdjusting() && (table.getModel() instanceof WorkflowTableModel))
		{
			WorkflowTableModel model = (WorkflowTableModel)table.getModel();
			Map data = model.getRow(table.getSelectedRow());
			MOID id = (MOID)data.get("Id");
			engine.set(attribute,id);
		}
	}

	@Override
	public void cleanUp()
	{
		table.getSelectionModel().removeListSelectionListener(this);
	}
}
