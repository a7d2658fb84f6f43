/*
 * Registers two actions under the application name BridgeApp: one opens the bridge capacity view
 * and one opens the bridge configuration view.
 */
package com.ericsson.client.appl.bridge;

import no.dravivio.client.gui.ApplicationContext;

public class BridgeApplicationContext extends ApplicationContext {

  public BridgeApplicationContext() {
    super("BridgeApp", BridgeApplicationContext.class);
  }

  @Override
  public void initialize() {
    add(new OpenDefaultBridgeCapacityViewAction());
    add(new OpenDefaultBridgeConfigViewAction());
  }

}
