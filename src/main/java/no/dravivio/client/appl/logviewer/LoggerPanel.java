/*
 * Panel holding an editable table of log levels, whose column settings come from the "LogLevels"
 * table configuration. Model changes made while add monitoring is on mark the owning
 * LogLevelDialog as modified.
 */
package no.dravivio.client.appl.logviewer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.table.AxxSeverityRenderer;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.TableManager;

class LoggerPanel extends JPanel
{
	private static final long serialVersionUID = 3075006954618147123L;

	AxxTable table = new AxxTable();

	AxxScrollPane scrollPane = new AxxScrollPane();
	AxxTableModel model      = new AxxTableModel();

	public LoggerPanel(final LogLevelDialog dlg)
	{
		// set up table
		table.setModel(model);
		// The same renderer class both draws and edits the Severity column.
		table.addRenderer("Severity", new AxxSeverityRenderer());
		table.addEditor("Severity", new AxxSeverityRenderer());

		// set up panel
		setLayout(new BorderLayout());

		scrollPane.getViewport().add(table);
		add(scrollPane, BorderLayout.CENTER);

		// read settings from config
		TableManager.getInstance().readTableSettings("LogLevels", null, table, true);

		// The listener below checks this flag on every model change, so turning monitoring off
		// stops changes from marking the dialog modified.
		model.setMonitorAdd(true);
		table.setAlternateForeground(true);

		model.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				if (LoggerPanel.this.model.isMonitoringAdd())
					dlg.setModified(true);
			}
		});
	}
}
