/*
 * Defines the HelpIndex action, shown as Help index with mnemonic i; execute only logs a warning
 * and returns ERROR.
 */
package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Opens the help index
 *
 */
public class HelpIndex extends AxxAction
{
    public HelpIndex()
    {
        super("HelpIndex", "Help index", "Opens the help index", 'i');
    }

    /**
     * @see no.dravivio.client.gui.action.AxxAction#execute(no.dravivio.client.gui.action.AxxParam)
     */
    public AxxResult execute(AxxParam params)
    {
		// No help opens, so callers always get the error result.
		appContext.warn("HelpIndex not implemented");
        return ERROR;
    }

}
