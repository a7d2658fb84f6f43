package no.dravivio.client.appl.attributes.cmd;

import no.dravivio.client.appl.attributes.AttributesViewer;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.lang.CommonConstants;

/**
 * The open link command.
 */
public class OpenLinkAction extends AxxAction implements CommonConstants {
    /** Generated serial id. */
    private static final long serialVersionUID = -2684107751496999578L;

    /**
     * Constructor.
     */
    public OpenLinkAction() {
        super("OpenLink", "$EXPLORE", null, "$EXPLORE_DESCR", null, "$EXPLORE_MNEMONIC");
    }

    /**
     * Execution method that opens the link.
     *
     * @param p Param to execute
     * @return The result of the action
     */
    public AxxResult execute(AxxParam p) {
        // Assumes an AttributesViewer is registered in the context; if it is not, openLink throws
        // a NullPointerException.
        AttributesViewer a = (AttributesViewer)appContext.get(AttributesViewer.class);
        a.openLink();
        return OK;
    }
}
