/*
 * Registers the command actions used by the client window with the application context, so they
 * can be fetched later by class through getAction. The superclass setup runs first, then eleven
 * actions are added. AbstractXcClient fetches several of them (SetA, SetB, SetP, Unprotect,
 * AddLeg, SNCP) when it builds its toolbar and edit menu.
 */
package no.dravivio.client.appl.xc;

import no.dravivio.client.appl.xc.cmd.AddLegAction;
import no.dravivio.client.appl.xc.cmd.FreeListDoubleClickedAction;
import no.dravivio.client.appl.xc.cmd.SNCPAction;
import no.dravivio.client.appl.xc.cmd.SetA1Action;
import no.dravivio.client.appl.xc.cmd.SetA2Action;
import no.dravivio.client.appl.xc.cmd.SetAAction;
import no.dravivio.client.appl.xc.cmd.SetB1Action;
import no.dravivio.client.appl.xc.cmd.SetB2Action;
import no.dravivio.client.appl.xc.cmd.SetBAction;
import no.dravivio.client.appl.xc.cmd.SetPAction;
import no.dravivio.client.appl.xc.cmd.UnprotectAction;
import no.dravivio.client.gui.template.ContentWindowApplicationContext;

public abstract class AbstractXcApplicationContext extends ContentWindowApplicationContext {
    public AbstractXcApplicationContext(String title, Class clazz) {
        super(title, clazz);
    }
    
	public void initialize() {
        super.initialize();

        // Registration happens inside initialize, so getAction for these classes only finds them
        // once the context has been initialized.
        add(new SetAAction());
        add(new SetBAction());
        add(new SetPAction());
        add(new UnprotectAction());
        add(new SNCPAction());
        add(new FreeListDoubleClickedAction());
        add(new AddLegAction());
        add(new SetA1Action());
        add(new SetA2Action());
        add(new SetB1Action());
        add(new SetB2Action());
    }
}
