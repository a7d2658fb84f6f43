package no.dravivio.client.appl.attributes.cmd;

import no.dravivio.client.appl.attributes.AttributesViewer;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.lang.CommonConstants;

/**
 * The Open Link in New Window command.
 */
public class OpenLinkInNewWindowAction extends AxxAction implements CommonConstants {
    /** Generated serial id. */
    private static final long serialVersionUID = -7848888852621672603L;

    /**
     * Constructs an OpenLinkInNewWindowAction.
     */
    public OpenLinkInNewWindowAction() {
        super("OpenLinkInNewWindow", "$OPEN_IN_NEW_WINDOW", null, "$OPEN_IN_NEW_WINDOW_DESCR", null, "$OPEN_IN_NEW_WINDOW_MNEMONIC");
    }

    /**
     * Executes the Open in New Window command.
     *
     * @param params command parameter
     * @return the result
     */
    public AxxResult execute(AxxParam params) {
        // Assumes an AttributesViewer is registered in the context, because null is not checked
        // before the call.
        AttributesViewer app = (AttributesViewer)appContext.get(AttributesViewer.class);
        app.openLinkInNewWindow();
        return OK;
    }
}
