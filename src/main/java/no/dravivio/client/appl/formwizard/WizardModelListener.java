package no.dravivio.client.appl.formwizard;

import java.util.EventListener;

/**
 * Listens to the steps of a {@link WizardModel}.
 */
public interface WizardModelListener extends EventListener
{
	/**
	 * A step was added at the end of the model.
	 */
	void stepAdded(Object step);

	/**
	 * A step was removed from the model.
	 */
	void stepRemoved(Object step);

	/**
	 * Another step became the current one.
	 */
	void currentChanged(Object step);
}
