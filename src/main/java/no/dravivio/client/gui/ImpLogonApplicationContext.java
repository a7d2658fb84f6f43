/*
 * Binds ImpLogonDialog to the "$LogonDialog.LOGON" key through the base constructor; initialize
 * does nothing.
 */
package no.dravivio.client.gui;

class ImpLogonApplicationContext extends ApplicationContext {

	public ImpLogonApplicationContext() {
		super("$LogonDialog.LOGON", ImpLogonDialog.class);
	}

	public void initialize() {

	}
}
