/*
 * Binds RecordDialog to the "$RecordDialog.IMPORT" key through the base constructor; initialize
 * does nothing.
 */
package no.dravivio.client.gui;

class ImportApplicationContext extends ApplicationContext {

	public ImportApplicationContext() {
		super("$RecordDialog.IMPORT", RecordDialog.class);
	}

	public void initialize() {

	}
}
