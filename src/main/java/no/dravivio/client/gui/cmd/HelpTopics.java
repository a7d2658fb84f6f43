/*
 * Defines the HelpTopics action, shown as Help Topics with mnemonic h; execute logs a warning and
 * returns ERROR.
 */
package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Opens help
 *
 */
public class HelpTopics extends AxxAction
{
    public HelpTopics()
    {
        super("HelpTopics", "Help Topics", "Opens help", 'h');
    }

    /**
     * @see no.dravivio.client.gui.action.AxxAction#execute(no.dravivio.client.gui.action.AxxParam)
     */
    public AxxResult execute(AxxParam params)
    {
		// Nothing is opened; the warning goes out through the application context.
		appContext.warn("HelpTopics not implemented");
        return ERROR;
    }

}
