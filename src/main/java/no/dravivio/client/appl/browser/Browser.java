package no.dravivio.client.appl.browser;

import no.dravivio.client.appl.viewer.ProtocolViewer;
import no.dravivio.client.appl.viewer.Viewer;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.ToolbarConstraints;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.template.cmd.CloseAction;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;

/**
 * Application Description: Viewer for ANY! protocol.
 */
public class Browser extends Viewer implements IEnvParam {
    /** Config for the navigation toolbar. */
    private final static String NAVIGATION = "toolbars.Navigation";

    /** Constraints of the navigation toolbar. */
    private ToolbarConstraints navConstraints;

    /** True until the stored navigation toolbar constraints have been applied. */
    private boolean first = true;

    /**
     * Constructs a Browser.
     */
    public Browser() {
        // The browser runs in its own window and is never docked.
        docked = false;
    }

    /**
     * Initialize UI components.
     */
    public void initUI(){
         super.initUI();
         // Viewers shown inside the browser do not merge their menus into its toolbar container.
         getToolbarContainer().setMenuMergingEnabled(false);
    }
    /**
     * Opens the specified address and re-adds the navigation toolbar.
     *
     * @param address the address
     * @return the address parsed
     */
    public Address open(Address address) {
        // Captured before super.open, which may change the toolbar, so the current layout is kept
        // when the toolbar is added back.
        ToolbarConstraints constraints = navToolbar.getConstraints();
        super.open(address);
        // Removing and re-adding keeps the navigation toolbar in the container after open changes
        // the toolbars.
        getToolbarContainer().remove(navToolbar);
        if (current != null) {
            setTitle(current.getTitle());
        }

        // The stored constraints apply only on the first open after setConfig; later opens keep
        // the current layout.
        if (first && navConstraints != null) {
            constraints = navConstraints;
            first = false;
        }
        getToolbarContainer().add(navToolbar, constraints);
        return address;
    }

    /**
     * Returns this component current configuration.
     *
     * @return the configuration
     */
    public Env getConfig() {
        Env env = super.getConfig();
        // Stores the live toolbar layout so that setConfig can restore it on the next open.
        env.set(NAVIGATION, navToolbar.getConstraints().getEnv());
        return env;
    }

    /**
     * Configures the component.
     *
     * @param env the configuration
     */
    public void setConfig(Env env) {
        super.setConfig(env);

        Env navEnv = env.getEnv(NAVIGATION);
        if (navEnv != null) {
            navConstraints = new ToolbarConstraints(navEnv);
        }
    }

    /**
     * Returns the parameters of this component.
     *
     * @param params the component parameters
     * @return always null
     */
    public Env getParams(Env params) {
        // Returns null, so this component exposes no parameters, whatever it is given.
        return null;
    }

    /**
     * Initizlizes this component.
     *
     * @param env the parameters for this component
     */
    public void setParams(Env env) {
        if (env != null) {
            String addressText = env.getString("address");
            // Without an "address" entry the browser opens nothing.
            if (addressText != null) {
                handleAddress(new Address(addressText));
            }
        }
    }

    /**
     * Update the application context.
     * @param context the application context
     */
    protected void updateAppContext(ApplicationContext context) {
        super.updateAppContext(context);
        CloseAction a = (CloseAction)context.getAction(CloseAction.class);
        if (a != null) {
           // The shared close action is pointed at this browser's context, so it closes this
           // window.
           a.setApplicationContext(appContext);
        }
    }

    /**
     * Cleans up and closes the applications of all viewers before
     * closing this window.
     */
    public void windowClosing() {
        ProtocolViewer[] apps = mgr.getViewers();
        DesktopWindow app;

        for (int i = 0; i < apps.length; ++i) {
            // Each viewer's application is cleaned up before it closes, and viewers that have no
            // application are skipped.
            app = apps[i].getApp();
            if (app != null) {
                app.cleanUp();
                app.windowClosing();
            }
        }
        super.windowClosing();
    }
}
