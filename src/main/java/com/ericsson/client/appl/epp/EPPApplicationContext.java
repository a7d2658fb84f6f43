/*
 * Registers the EPPApp application context with EPPView as its controlling class, and on
 * initialize adds the Save, Close and Refresh actions plus context-sensitive help.
 */
package com.ericsson.client.appl.epp;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class EPPApplicationContext extends CommonWindowApplicationContext
{
    /** The components actions. */
    public static String[] ACTIONS =
    { "Save", "Close", "Refresh" };

    /**
     * Instantiates a new epp application context.
     */
    public EPPApplicationContext()
    {
        super("EPPApp", EPPView.class);
    }

    /**
     * Initialize.
     */
    public void initialize()
    {
        // The action names are read from the shared ACTIONS array when initialize runs, so that
        // array decides which actions are added.
        addActions(ACTIONS);
        add(new ContextSensitiveHelp());
    }
}
