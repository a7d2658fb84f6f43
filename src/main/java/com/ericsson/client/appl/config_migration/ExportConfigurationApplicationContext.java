/*
 * Registers a single ExportAction as the only action of the context named ExportConfiguration.
 */
package com.ericsson.client.appl.config_migration;

import com.ericsson.mlne.im.fa.config_migration.actions.ExportAction;

import no.dravivio.client.gui.ApplicationContext;

public class ExportConfigurationApplicationContext extends ApplicationContext {

  public ExportConfigurationApplicationContext() {
    super("ExportConfiguration", ExportConfigurationApplicationContext.class);
  }

  @Override
  public void initialize () {
    add( new ExportAction());
  }

}
