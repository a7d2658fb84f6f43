package no.dravivio.client.gui.forms;

import no.dravivio.client.gui.ApplicationContext;

/**
 * Used to hook on to the generic form engine when post processing is needed.
 */

public interface IFormPostFetch {
	/**
	 * Called after a form model has been fetched, to let callers adjust it.
	 */
	public void postFetch(AxxFormModel model, ApplicationContext ctx);
}
