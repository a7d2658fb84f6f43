/*
 * Sets up the window context for the ImLink view under the id "ImLinkApp", giving it Save, Close
 * and Refresh actions and context help once initialize runs.
 */
package com.ericsson.client.appl.pdhime;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class ImLinkViewApplicationContext extends CommonWindowApplicationContext
{

    /**
     * Actions for the ImLink Application.
     */
    public static String[] ACTIONS = { "Save", "Close", "Refresh" };

    /**
     * Creates new instance.
     */
    public ImLinkViewApplicationContext()
    {
        super("ImLinkApp", ImLinkView.class);
    }

    /**
     * Initializes the context.
     */
    public void initialize()
    {
        // ACTIONS is a public, non-final static array, so changes to it affect every context
        // initialized afterwards.
        addActions(ImLinkViewApplicationContext.ACTIONS);
        add(new ContextSensitiveHelp());
    }
}
