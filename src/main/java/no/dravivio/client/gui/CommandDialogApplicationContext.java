package no.dravivio.client.gui;

/**
 * Context that gives the command dialog its name and dialog class; it has nothing to set up.
 */
class CommandDialogApplicationContext extends ApplicationContext {

	public CommandDialogApplicationContext() {
		super("CommandDialog", CommandDialog.class);
	}

	/**
	 * Nothing to set up; the name and dialog class given above are all this context provides.
	 */
	public void initialize() {

	}
}
