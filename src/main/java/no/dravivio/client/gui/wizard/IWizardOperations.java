package no.dravivio.client.gui.wizard;

/**
 * Navigation of a wizard window.
 * Used by the wizard commands Next, Back and Cancel.
 */
public interface IWizardOperations {

	/**
	 * Goes to the next page.
	 */
	void next();

	/**
	 * Goes to the previous page.
	 */
	void previous();

	/**
	 * Closes the wizard without saving.
	 */
	void cancel();
}
