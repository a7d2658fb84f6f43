/*
 * Builds the command set of the repository browser window. The constructor ties the context id
 * "DBbrowser" to the DBbrowser class, and initialize() adds the shared generic commands by name
 * before the browser's own actions.
 */
package no.dravivio.client.appl.dbbrowser;

import no.dravivio.client.appl.dbbrowser.cmd.NewFolderAction;
import no.dravivio.client.appl.dbbrowser.cmd.PublishAction;
import no.dravivio.client.appl.dbbrowser.cmd.RenameAction;
import no.dravivio.client.appl.dbbrowser.cmd.UpAction;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the commands of the repository browser.
 */
public class DBbrowserApplicationContext extends CommonWindowApplicationContext {
	/**
	 * Generic commands registered by initialize() through addActions.
	 */
	public static final String[] ACTIONS = new String[] {
		"Close", "Stop", "Refresh", "Delete", "SelectAll", "InvertSelection", "ClearSelection",
		"CellSelection", "Back", "Forward", "ToggleContent"
	};

	public DBbrowserApplicationContext() {
		super("DBbrowser", DBbrowser.class);
	}

	/**
	 * Lets another window reuse these commands under its own id and window class.
	 */
	public DBbrowserApplicationContext(String id, Class cls) {
		super(id, cls);
	}

	public void initialize() {
		addActions(ACTIONS);
		add(new UpAction());
		add(new RenameAction());
		add(new NewFolderAction());
		add(new PublishAction());
		add(new ContextSensitiveHelp());
	}
}
