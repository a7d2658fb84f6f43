package no.dravivio.client.appl.viewer;

import java.util.StringTokenizer;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.ClosePane;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DockedWrapper;
import no.dravivio.client.gui.IFrame;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Env;

/**
 * An application that shows the addresses of some protocols inside a viewer, for example the
 * form viewer for "form" addresses. A viewer holds at most one instance of the application,
 * made when it first shows an address.
 * <p>
 * A protocol viewer is configured by an Env with the entries "app" (the id of the application),
 * "protocols" (the protocols it shows, separated by commas) and optionally "extensions" (file
 * name endings it shows whatever the protocol, for example ".form").
 */
public class ProtocolViewer {
    private String appId;
    private String[] protocols;
    private String[] extensions;
    private DesktopWindow app;

    /**
     * @param config the configuration of the viewer
     */
    public ProtocolViewer(Env config) {
        appId = config.getString("app");
        // A missing entry gives an empty array, which matches nothing.
        protocols = split(config.getString("protocols", ""));
        extensions = split(config.getString("extensions", ""));
    }

    private static String[] split(String list) {
        // Commas and spaces both separate, and empty tokens are dropped: "form, html" gives "form"
        // and "html".
        StringTokenizer st = new StringTokenizer(list, ", ");
        String[] result = new String[st.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = st.nextToken();
        }
        return result;
    }

    /**
     * Tells whether this viewer shows the address: by its protocol or, failing that, by the end
     * of its path.
     */
    boolean accepts(Address address) {
        String protocol = address.getProtocol();
        if (protocol != null) {
            for (int i = 0; i < protocols.length; i++) {
                // Protocols match without regard to case.
                if (protocols[i].equalsIgnoreCase(protocol)) {
                    return true;
                }
            }
        }
        String path = address.getPath();
        if (path != null) {
            for (int i = 0; i < extensions.length; i++) {
                // Endings match without regard to case: "/maps/A.FORM" matches ".form".
                if (path.toLowerCase().endsWith(extensions[i].toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return the application, or null until createApp has made it
     */
    public DesktopWindow getApp() {
        return app;
    }

    /**
     * Makes the application, with the viewer as its parent window.
     *
     * @param viewer the viewer that shows the application
     * @param docked true when the viewer is docked in the desktop; the application then gets a
     *               title pane
     * @return the application, or null if it could not be started
     */
    public DesktopWindow createApp(Viewer viewer, boolean docked) {
        Env settings = new Env();
        // A docked viewer asks the application for a title pane.
        settings.set("titled", Boolean.valueOf(docked));
        // Set even when the start fails, so getApp returns null then.
        app = ApplicationManager.getInstance().runDesktopApplication(viewer, appId, null, null, settings);
        return app;
    }

    /**
     * @return the title pane of the application, or null when it has none
     */
    public ClosePane getClosePane() {
        if (app != null) {
            IFrame frame = app.getFrame();
            // Only a docked frame whose content is a ClosePane has a title pane.
            if (frame instanceof DockedWrapper && ((DockedWrapper) frame).getContentPane() instanceof ClosePane) {
                return (ClosePane) ((DockedWrapper) frame).getContentPane();
            }
        }
        return null;
    }

    /**
     * Lets the application go; it is made again when next needed.
     */
    void release() {
        if (app != null) {
            // Removed from the manager and cleared, so the next createApp makes a new one.
            ApplicationManager.getInstance().removeApplication(app);
            app = null;
        }
    }
}
