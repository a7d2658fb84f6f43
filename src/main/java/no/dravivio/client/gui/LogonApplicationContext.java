/*
 * Application context bound to the LogonDialog class, needing no initialization.
 */
package no.dravivio.client.gui;

class LogonApplicationContext extends ApplicationContext {

	public LogonApplicationContext() {
		super("$LogonDialog.LOGON", LogonDialog.class);
	}

	public void initialize() {

	}
}
