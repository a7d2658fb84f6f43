/*
 * Opens an address entered by the user. The file parameter's text is wrapped in an Address and
 * passed to the IAddressable registered in the application context.
 */
package no.dravivio.client.appl.attributes.cmd;

import no.dravivio.client.appl.attributes.AttributeViewerConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxString;

/**
 * The Open command.
 */
public class OpenAction extends AxxAction implements AttributeViewerConstants {
    /** Generated serial id.*/
    private static final long serialVersionUID = -2906791153116026269L;

    /**
     * Constructs a OpenAction.
     */
    public OpenAction() {
        super("Open", "$OPEN", null);
    }

    /**
     * Executes the Open command.
     *
     * @param params command parameter
     * @return the result
     */
    public AxxResult execute(AxxParam params) {
        // The parameter must be an OpenParam; any other AxxParam makes this cast throw.
        OpenParam p = (OpenParam)params;
        String address = p.file.value();
        IAddressable app = (IAddressable)appContext.get(IAddressable.class);
        // When no addressable is registered or the value is null nothing is opened, and OK is
        // still returned.
        if (app != null && address != null) {
            app.handleAddress(new Address(address));
        }
        return OK;
    }

    /**
     * The open command parameters.
     */
    public static class OpenParam extends AxxParam {
        /**
         * The address field, whose description is looked up in the translation table.
         */
        public AxxString file =
            AxxString.create("", null,
              TranslationManager.getInstance().getString("$AttributeViewer.ADDRESS_TO_OPEN_DESCR"));
    }
}
