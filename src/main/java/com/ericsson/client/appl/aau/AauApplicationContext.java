package com.ericsson.client.appl.aau;

import com.ericsson.mlne.im.app.aau.common.CreateVCCCAction;
import com.ericsson.mlne.im.app.aau.common.CreateVPCCAction;
import com.ericsson.mlne.im.app.aau.common.VcCConnFilterAction;
import com.ericsson.mlne.im.app.aau.common.VpCConnFilterAction;

import no.dravivio.client.gui.ApplicationContext;

/**
 * The AAU's actions that its cross-connect forms run by name (CreateVCCCCallback,
 * CreateVPCCCallback, VcCConFilterFormHandler, VpCConFilterFormHandler): the context "AAU".
 */
public class AauApplicationContext extends ApplicationContext {

  public AauApplicationContext() {
    // The forms find these actions by the context name "AAU".
    super("AAU", AauApplicationContext.class);
  }

  @Override
  public void initialize() {
    // The actions are registered when the context is initialised, not when it is created.
    add(new CreateVCCCAction());
    add(new CreateVPCCAction());
    add(new VcCConnFilterAction());
    add(new VpCConnFilterAction());
  }
}
