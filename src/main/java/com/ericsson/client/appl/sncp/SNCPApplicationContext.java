/*
 * Application context for the SNCP window, opening SNCPView with Save, Close and Refresh actions.
 */
package com.ericsson.client.appl.sncp;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class SNCPApplicationContext extends CommonWindowApplicationContext {
  public static String[] ACTIONS = { "Save", "Close", "Refresh"};

  public SNCPApplicationContext()
  {
    super("SNCPApp", SNCPView.class);
  }

  /**
   * Registers the actions and adds context-sensitive help.
   */
  public void initialize()
  {
    addActions(ACTIONS);
    add(new ContextSensitiveHelp());
  }
}
