/*
 * Registers two actions under the name Teardown, adding the clear-reservation action first and the
 * teardown action second.
 */
package com.ericsson.client.appl.config_migration;

import com.ericsson.mlne.im.fa.config_migration.actions.ClearReservationAction;
import com.ericsson.mlne.im.fa.config_migration.actions.TeardownAction;

import no.dravivio.client.gui.ApplicationContext;

public class TeardownApplicationContext extends ApplicationContext {

  public TeardownApplicationContext() {
    super("Teardown", TeardownApplicationContext.class);
  }

  @Override
  public void initialize () {
    add( new ClearReservationAction());
    add( new TeardownAction());
  }

}
