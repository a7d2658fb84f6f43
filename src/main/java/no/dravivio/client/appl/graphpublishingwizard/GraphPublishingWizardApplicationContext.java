package no.dravivio.client.appl.graphpublishingwizard;

import no.dravivio.client.gui.ApplicationContext;

/**
 * Application context of the publishing wizard, run by the Publish commands of the map designer
 * and the repository browser as "GraphPublishingWizard.Run(...)". The wizard has no commands of
 * its own beyond Run.
 */
public class GraphPublishingWizardApplicationContext extends ApplicationContext {

	public GraphPublishingWizardApplicationContext() {
		super("GraphPublishingWizard", GraphPublishingWizard.class);
	}

	public void initialize() {
	}
}
