package no.dravivio.client.appl.browser;

import no.dravivio.client.appl.viewer.ViewerApplicationContext;

/**
 * The "Browser" context: the viewer in a window of its own, which "Browser.Run(address:'...')"
 * opens on the address given. It has the commands of the viewer.
 */
public class BrowserApplicationContext extends ViewerApplicationContext {

    /**
     * Has the viewer's commands, but under the id "Browser" and the Browser class.
     */
    public BrowserApplicationContext() {
        super("Browser", Browser.class);
    }
}
