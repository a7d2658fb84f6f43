package no.dravivio.client.appl.dbbrowser.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;

/**
 * Opens the publishing wizard, which publishes maps to the repository, as the publish command of
 * the map designer does.
 */
public class PublishAction extends AxxAction {
	private static final long serialVersionUID = 1L;

	public PublishAction() {
		super("Publish", "Publish...", null, "Opens the Publishing Wizard", null, ' ');
	}

	public AxxResult execute(AxxParam params) {
		// Runs the wizard through the command manager, as a command string, with no parameters.
		CommandManager.getInstance().execute("GraphPublishingWizard.Run(views:single,onClose:dispose)", null);
		return OK;
	}
}
