package no.dravivio.client.appl.mgt;

import no.dravivio.client.appl.mgt.cmd.SetAttributesAction;
import no.dravivio.client.appl.mgt.cmd.ToggleAttributeAction;
import no.dravivio.client.gui.ApplicationContext;

/**
 * The "Mgt" context, which AXXClientStartup and DesktopService look up by name: registers the
 * actions that set attributes in the management system.
 */
public class MgtApplicationContext extends ApplicationContext {

    public MgtApplicationContext() {
        // The name must stay "Mgt", because the context is looked up by it.
        super("Mgt", null);
    }

    public void initialize() {
        add(new SetAttributesAction());
        add(new ToggleAttributeAction());
    }
}
