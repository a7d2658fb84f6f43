package no.dravivio.client.appl.logviewer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.lang.TranslationManager;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Lists the loggers of the client with their levels, and sets the levels the user chooses. A
 * logger without a level of its own shows an empty severity and logs at the level of its parent.
 */
public class LogLevelDialog extends DialogWindow implements LogViewerConstants
{
	private static final long serialVersionUID = 1L;

	private static final String LOGGER = "Logger";
	private static final String SEVERITY = "Severity";
	private static final String ROOT = "root";

	private LoggerPanel panel;

	public LogLevelDialog(DesktopWindow parent)
	{
		super(TranslationManager.getInstance().getString("$LogViewer.LOG_LEVELS"), parent, false);
	}

	public void initUI()
	{
		panel = new LoggerPanel(this);
		panel.setPreferredSize(new Dimension(450, 300));
		setResizable(true);
		add(panel);
		load();
	}

	/**
	 * Fills the table with the root logger and all the loggers made so far, sorted by name.
	 */
	private void load()
	{
		// Adding rows with monitoring off, clearing marks and resetting modified keep a fresh load
		// from counting as user changes.
		panel.model.setMonitorAdd(false);
		panel.model.removeAll();
		// getCurrentLoggers does not include the root logger, so it is added first, ahead of the
		// sorted names.
		panel.model.add(row(ROOT, LogManager.getRootLogger().getLevel()));
		ArrayList names = new ArrayList();
		Enumeration e = LogManager.getCurrentLoggers();
		while (e.hasMoreElements())
		{
			names.add(((Logger) e.nextElement()).getName());
		}
		// Sorting by name puts a parent before its children, for example "a" before "a.b".
		Collections.sort(names);
		for (int i = 0; i < names.size(); i++)
		{
			String name = (String) names.get(i);
			panel.model.add(row(name, LogManager.getLogger(name).getLevel()));
		}
		panel.model.clearMarkedRows();
		panel.model.setMonitorAdd(true);
		setModified(false);
	}

	private Map row(String name, Level level)
	{
		OrderedMap map = new OrderedMap();
		map.put(LOGGER, name);
		map.put(SEVERITY, level != null ? level.toString() : "");
		return map;
	}

	/**
	 * Sets the level of every logger in the table. An empty severity removes the logger's own
	 * level, so it logs at the level of its parent; the root logger always keeps a level.
	 */
	public boolean apply()
	{
		if (panel.table.isEditing())
		{
			// An edit in progress is committed first, so the value being typed is applied too.
			panel.table.getCellEditor().stopCellEditing();
		}
		int rows = panel.model.getRowCount();
		int nameCol = panel.model.getColumnIndex(LOGGER);
		int levelCol = panel.model.getColumnIndex(SEVERITY);
		for (int i = 0; i < rows; i++)
		{
			String name = (String) panel.model.getValueAt(i, nameCol);
			Object value = panel.model.getValueAt(i, levelCol);
			Level level = (value == null || value.toString().length() == 0)
				? null : Level.toLevel(value.toString());
			if (ROOT.equals(name))
			{
				// An empty severity on the root row is ignored, since the root logger must keep a
				// level.
				if (level != null)
					LogManager.getRootLogger().setLevel(level);
			}
			else
			{
				LogManager.getLogger(name).setLevel(level);
			}
		}
		panel.model.clearMarkedRows();
		return super.apply();
	}

	/**
	 * The column layout is stored when the dialog goes.
	 */
	public void cleanUp()
	{
		if (panel != null)
		{
			TableManager.getInstance().storeTableSettings("LogLevels", panel.table, true);
		}
		super.cleanUp();
	}
}
