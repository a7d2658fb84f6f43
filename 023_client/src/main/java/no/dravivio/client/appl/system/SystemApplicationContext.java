package no.dravivio.client.appl.system;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.cmd.Message;

/**
 * The "System" context, which the logon dialogs and AXXClientStartup look up by name for their
 * dialog parent: registers the system message command ("System.Message").
 */
public class SystemApplicationContext extends ApplicationContext {

    public SystemApplicationContext() {
        super("System", null);
    }

    public void initialize() {
        add(new Message());
    }
}
