/*
 * Application context for the RL_ImLink window, opening RL_ImLinkView with Save, Close and Refresh
 * actions.
 */
package com.ericsson.client.appl.rlime;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class RL_ImLinkViewApplicationContext extends CommonWindowApplicationContext
  {
  public static String[] ACTIONS = { "Save", "Close", "Refresh" };

  public RL_ImLinkViewApplicationContext()
    {
    super("RL_ImLinkApp", RL_ImLinkView.class);
    }

  /**
   * Registers the action names and adds context-sensitive help.
   */
  public void initialize()
    {
    addActions(ACTIONS);
    add(new ContextSensitiveHelp());
    }
}
