package no.dravivio.client.appl.nh;

import no.dravivio.client.appl.nl.cmd.ClearFilterAction;
import no.dravivio.client.appl.nl.cmd.FilterAction;
import no.dravivio.client.appl.nl.cmd.SelectPageAction;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the commands of the notification history.
 */
public class NotificationHistoryApplicationContext extends CommonWindowApplicationContext implements NotificationHistoryConstants {
	/**
	 * Generic commands registered by initialize() through addActions.
	 */
	public static String[] ACTIONS = new String[] {
		"New", "Open", "Close", "Save", "SaveAs", "Stop", "Refresh", "Copy",
		"SelectAll", "InvertSelection", "ClearSelection", "CellSelection"
	};

	public NotificationHistoryApplicationContext() {
		super("NotificationHistory", NotificationHistory.class);
	}

	/**
	 * Windows built on the notification history pass their own id and class.
	 */
	public NotificationHistoryApplicationContext(String id, Class cls) {
		super(id, cls);
	}

	public void initialize() {
		// Stop is one of ACTIONS, so it has to be registered here before getAction("Stop") below
		// can find and disable it.
		addActions(ACTIONS);

		add(new FilterAction());
		add(new ClearFilterAction());
		add(new SelectPageAction());
		add(new ContextSensitiveHelp());

		// Nothing is queried yet, so there is nothing to stop.
		getAction("Stop").setEnabled(false);
	}
}
