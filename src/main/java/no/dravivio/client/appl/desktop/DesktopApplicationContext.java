/*
 * Defines the Desktop application context, tied to the Desktop class, and registers its commands
 * on initialize. Reconnect is added first, and only when the SYSTEM.NAME setting equals AXXCraft.
 * The close, broadcast, execute, message and log commands are always added.
 */
package no.dravivio.client.appl.desktop;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.cmd.Broadcast;
import no.dravivio.client.gui.cmd.Execute;
import no.dravivio.client.gui.cmd.Log;
import no.dravivio.client.gui.cmd.Message;
import no.dravivio.client.gui.cmd.Reconnect;
import no.dravivio.client.gui.template.cmd.CloseAction;
import no.dravivio.common.Env;

public class DesktopApplicationContext extends ApplicationContext {

    public DesktopApplicationContext() {
        super("Desktop",Desktop.class);
    }

	public void initialize() {
		if (Env.getInstance().getString("SYSTEM.NAME").equals("AXXCraft"))
			add(new Reconnect());
		add(new CloseAction());
		add(new Broadcast());
        add(new Execute());
        add(new Message());
		add(new Log());
	}
}
