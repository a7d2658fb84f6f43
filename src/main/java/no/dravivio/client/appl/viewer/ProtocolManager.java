package no.dravivio.client.appl.viewer;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressValidator;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;

/**
 * Knows the protocol viewers of the viewer and the validators the addresses pass before they are
 * shown. Both are read from the environment entry "Viewer":
 * <ul>
 * <li>"viewers", a list of viewer configurations (see ProtocolViewer); the first viewer that
 * accepts an address shows it;</li>
 * <li>"validators", a list of class names of IAddressValidator implementations, applied in
 * order;</li>
 * <li>"showViews", whether the views menu is shown (true unless given).</li>
 * </ul>
 */
public class ProtocolManager implements ICleanUp {
    private static final String CONFIG = "Viewer";

    private static Logger log = Logger.getLogger(ProtocolManager.class);

    private ProtocolViewer[] viewers;
    private IAddressValidator[] validators;
    private boolean viewsVisible = true;

    private Env getConfig() {
        Env config = Env.getInstance().getEnv(CONFIG);
        // A missing "Viewer" entry acts as an empty one, so every default applies.
        return config != null ? config : new Env();
    }

    /**
     * @return the protocol viewers, read from the configuration on the first call
     */
    public synchronized ProtocolViewer[] getViewers() {
        // The viewers and the validators are read together, once, so after this call validators is
        // never null.
        if (viewers == null) {
            Env config = getConfig();
            viewsVisible = config.getBoolean("showViews", true);

            List<ProtocolViewer> list = new ArrayList<ProtocolViewer>();
            List<Env> envs = config.getEnvList("viewers");
            if (envs != null) {
                for (int i = 0; i < envs.size(); i++) {
                    Env env = envs.get(i);
                    // Entries without "app" are skipped.
                    if (env.getString("app") != null) {
                        list.add(new ProtocolViewer(env));
                    }
                }
            }
            viewers = list.toArray(new ProtocolViewer[list.size()]);

            List<IAddressValidator> vals = new ArrayList<IAddressValidator>();
            List<Object> names = config.getList("validators");
            if (names != null) {
                for (int i = 0; i < names.size(); i++) {
                    String name = names.get(i).toString();
                    try {
                        // A validator needs a public no-argument constructor; one that cannot be
                        // made is logged and left out, and the others are still used.
                        vals.add((IAddressValidator) Class.forName(name).newInstance());
                    } catch (Exception e) {
                        log.error("Unable to create address validator " + name, e);
                    }
                }
            }
            validators = vals.toArray(new IAddressValidator[vals.size()]);
        }
        return viewers;
    }

    /**
     * @return true if the viewer shows its views menu
     */
    public boolean isViewsVisible() {
        // Called only so that showViews has been read.
        getViewers();
        return viewsVisible;
    }

    /**
     * Passes the address through the validators.
     *
     * @param appContext the context of the viewer
     * @param address    the address to show
     * @return the address to show, possibly another one, or null when it must not be shown
     */
    public Address validateAddress(ApplicationContext appContext, Address address) {
        // Makes sure the validators are loaded before they are used.
        getViewers();
        // Each validator gets the address the one before returned; the first null ends the chain.
        for (int i = 0; address != null && i < validators.length; i++) {
            address = validators[i].validateAddress(appContext, address);
        }
        return address;
    }

    /**
     * @param address an address
     * @return the viewer that shows the address, or null if none does
     */
    public ProtocolViewer getDefaultViewer(Address address) {
        if (address == null) {
            return null;
        }
        ProtocolViewer[] list = getViewers();
        for (int i = 0; i < list.length; i++) {
            // The first viewer in configured order that accepts the address wins.
            if (list[i].accepts(address)) {
                return list[i];
            }
        }
        return null;
    }

    /**
     * Runs an address no viewer shows as a command, against the window shown.
     *
     * @param address the address
     * @param window  the window shown in the viewer, may be null
     */
    public void execute(Address address, DesktopWindow window) {
        if (window != null) {
            CommandManager.getInstance().execute(address, window);
        } else {
            // Without a window, the address runs as a plain command string.
            CommandManager.getInstance().execute(address.toString(), null);
        }
    }

    /**
     * Lets the applications of the viewers go.
     */
    public synchronized void cleanUp() {
        // The viewers themselves are kept, so one used after cleanUp makes its application again.
        if (viewers != null) {
            for (int i = 0; i < viewers.length; i++) {
                viewers[i].release();
            }
        }
    }
}
