/*
 * Registers the log viewer's commands under the context id "LogViewer" for the LogViewer window:
 * the generic commands named in ACTIONS first, then three command objects of its own.
 */
package no.dravivio.client.appl.logviewer;

import no.dravivio.client.appl.logviewer.cmd.ClearAction;
import no.dravivio.client.appl.logviewer.cmd.LogLevelAction;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the commands of the log viewer.
 */
public class LogViewerApplicationContext extends CommonWindowApplicationContext implements LogViewerConstants {
	/**
	 * Generic commands registered by initialize() through addActions.
	 */
	public static final String[] ACTIONS = new String[] {
		"Open", "Save", "SaveAs", "Close", "Copy", "Delete",
		"SelectAll", "InvertSelection", "ClearSelection", "CellSelection"
	};

	public LogViewerApplicationContext() {
		super("LogViewer", LogViewer.class);
	}

	/**
	 * Lets a subclass reuse this same command set under its own context id and window class.
	 */
	public LogViewerApplicationContext(String id, Class cls) {
		super(id, cls);
	}

	public void initialize() {
		addActions(ACTIONS);
		add(new ClearAction());
		add(new LogLevelAction());
		add(new ContextSensitiveHelp());
	}
}
