package no.dravivio.client.gui;

/**
 * Context that gives the terminal logon dialog its title key and dialog class; it has nothing to
 * set up.
 */
class TMLogonApplicationContext extends ApplicationContext {

	public TMLogonApplicationContext() {
		// The title key and dialog class are handed to ApplicationContext.
		super("$LogonDialog.LOGON", TMLogonDialog.class);
	}

	public void initialize() {

	}
}
