package no.dravivio.client.appl.attributes;

import no.dravivio.client.appl.attributes.cmd.OpenAction;
import no.dravivio.client.appl.attributes.cmd.OpenLinkAction;
import no.dravivio.client.appl.attributes.cmd.OpenLinkInNewWindowAction;
import no.dravivio.client.appl.attributes.cmd.ViewChildrenAction;
import no.dravivio.client.appl.attributes.cmd.ViewSelectedAction;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;
import no.dravivio.client.gui.template.cmd.BackAction;
import no.dravivio.client.gui.template.cmd.ForwardAction;

/**
 * Registers the commands of the attributes viewer.
 */
public class AttributesViewerApplicationContext extends CommonWindowApplicationContext {
    /**
     * Generic commands registered by initialize() through addActions. "Open" is not among them,
     * because the viewer has its own open command that takes an address.
     */
    public static final String[] ACTIONS = new String[]{
            "Save", "Close", "Stop", "Refresh", "Add", "Delete", "Copy", "Paste",
            "SelectAll", "InvertSelection", "ClearSelection", "Favorites"
    };

    public AttributesViewerApplicationContext() {
        super("AttributesViewer", AttributesViewer.class);
    }

    /**
     * Lets a subclass register under its own id and window class while reusing initialize().
     */
    public AttributesViewerApplicationContext(String id, Class cls) {
        super(id, cls);
    }

    public void initialize() {
        // This registers "Stop" among the generic commands. The lookup that disables it further
        // down depends on this call coming first.
        addActions(ACTIONS);
        // The viewer's own commands come after the generic ones, and this open command takes an
        // address.
        add(new OpenAction());
        add(new OpenLinkAction());
        add(new OpenLinkInNewWindowAction());
        add(new ViewChildrenAction());
        add(new ViewSelectedAction());
        add(new BackAction());
        add(new ForwardAction());
        add(new ContextSensitiveHelp());
        // Nothing is loaded yet, so there is nothing to stop.
        getAction("Stop").setEnabled(false);
    }
}
