/*
 * Binds ImportDialog to the "$ImportDialog.IMPORT" key through the base constructor; initialize
 * does nothing.
 */
package no.dravivio.client.gui;

class ImportDialogApplicationContext extends ApplicationContext {

	public ImportDialogApplicationContext() {
		super("$ImportDialog.IMPORT", ImportDialog.class);
	}

	public void initialize() {

	}
}
