package no.dravivio.client.appl.system;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.cmd.Execute;
import no.dravivio.client.gui.cmd.HelpContents;
import no.dravivio.client.gui.cmd.Message;

/**
 * The "System" context, which the logon dialogs and AXXClientStartup look up by name for their
 * dialog parent: registers the system message command ("System.Message"), the help contents
 * ("System.HelpContents", the tray's Help) and the running of external applications
 * ("System.Execute", e.g. id:web to show a web address).
 */
public class SystemApplicationContext extends ApplicationContext {

    public SystemApplicationContext() {
        // The logon dialogs and AXXClientStartup find this context by the name "System", so it
        // must not change.
        super("System", null);
    }

    public void initialize() {
        // Each command registered here is then reachable under its "System." id.
        add(new Message());
        add(new HelpContents());
        add(new Execute());
    }
}
