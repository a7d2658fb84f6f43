/*
 * Registers a single ImportAction as the only action of the context named ImportConfiguration.
 */
package com.ericsson.client.appl.config_migration;

import com.ericsson.mlne.im.fa.config_migration.actions.ImportAction;

import no.dravivio.client.gui.ApplicationContext;

public class ImportConfigurationApplicationContext extends ApplicationContext {

  public ImportConfigurationApplicationContext() {
    super("ImportConfiguration", ImportConfigurationApplicationContext.class);
  }

  @Override
  public void initialize () {
    add( new ImportAction());
  }

}
