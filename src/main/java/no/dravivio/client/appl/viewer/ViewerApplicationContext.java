package no.dravivio.client.appl.viewer;

import no.dravivio.client.appl.viewer.cmd.DuplicateView;
import no.dravivio.client.appl.viewer.cmd.OpenAction;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the commands of the viewer. Back and forward come from the viewer's navigation
 * toolbar, which adds them when the window is built.
 */
public class ViewerApplicationContext extends CommonWindowApplicationContext {
    /**
     * Generic commands registered by initialize() through addActions.
     */
    public static final String[] ACTIONS = new String[] { "Close" };

    public ViewerApplicationContext() {
        super("Viewer", Viewer.class);
    }

    /**
     * Lets another id and window class be registered with these same commands.
     */
    public ViewerApplicationContext(String id, Class cls) {
        super(id, cls);
    }

    /**
     * Generic commands are registered before the viewer's own ones; back and forward are left to
     * the navigation toolbar.
     */
    public void initialize() {
        addActions(ACTIONS);
        add(new OpenAction());
        add(new DuplicateView());
        add(new ContextSensitiveHelp());
    }
}
