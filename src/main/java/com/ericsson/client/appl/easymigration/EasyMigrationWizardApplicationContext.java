/*
 * Builds the application context that ties the name EasyMigrationWizard to the wizard class. On
 * initialize it adds context-sensitive help and a restart action after the base setup, and points
 * help at the WIZARDS topic.
 */
package com.ericsson.client.appl.easymigration;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.wfwizard.ActivityWizardApplicationContext;
import no.dravivio.client.gui.wfwizard.cmd.RestartAction;

/**
 * The wizard helper class
 */
public class EasyMigrationWizardApplicationContext extends ActivityWizardApplicationContext
{
  public static final String[] ACTIONS = { "CLOSE" };
  public EasyMigrationWizardApplicationContext() {
    super("EasyMigrationWizard", EasyMigrationWizard.class);
  }

  public void initialize() {
    super.initialize();
    add(new ContextSensitiveHelp());
    add(new RestartAction());
    setContextSensitiveHelp(null, "WIZARDS", null, "MLCraftFormViewer");
  }

}
