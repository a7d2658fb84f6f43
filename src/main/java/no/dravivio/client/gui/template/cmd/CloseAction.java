/*
 * Close command whose labels depend on the application it is attached to. When the application
 * class is Desktop it shows the exit keys, otherwise the close keys, and running it disposes the
 * context's desktop window.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.lang.CommonConstants;

public class CloseAction extends AxxAction implements CommonConstants {
    public CloseAction() {
        super("Close", "$CLOSE", null, "$CLOSE_DESCR", "alt F4", "$EXIT_MNEMONIC");
    }

    /**
     * The base call stores the context first. The labels set by the constructor are then
     * overwritten, so they depend on the last context attached.
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        super.setApplicationContext(applicationContext);
        boolean isDesktop = applicationContext.getApplicationClass().equals(Desktop.class);
        setName(isDesktop ? "$EXIT" : "$CLOSE");
        setDescription(isDesktop ? "$EXIT" : "$CLOSE");
        setMnemonic(isDesktop ? "$EXIT_MNEMONIC" : "$CLOSE_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // Disposes the context's desktop window, whichever label the action shows.
        DesktopWindow d = appContext.getDesktopWindow();
        d.dispose();
        return OK;
    }
}
