/*
 * Starts the graph publishing wizard by handing a command string to the shared CommandManager,
 * with views:single and onClose:dispose as options.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;

/**
 * Opens the publishing wizard.
 */

public class PublishAction extends AxxAction {

  public PublishAction() {
    super("Publish", "Publish...", null, "Opens the Publishing Wizard", null, ' ');
  }

  /**
   * Executes the action.
   * @see no.dravivio.client.gui.action.AxxAction#execute(no.dravivio.client.gui.action.AxxParam)
   */
  public AxxResult execute(AxxParam params) {

    CommandManager cm = CommandManager.getInstance();
    // The outcome of the command is not examined, and execute returns OK in every case.
    cm.execute( "GraphPublishingWizard.Run(views:single,onClose:dispose)", null );

    return OK;
  }
}
