/*
 * Opens the address stored under the "OPENLINK_ADDRESS" key of the application context by handing
 * it to the desktop window. The window must implement IOpenLinks, and the address must be stored
 * before execute runs.
 */
package no.dravivio.client.gui.forms.cmd;

import no.dravivio.client.gui.IOpenLinks;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.lang.CommonConstants;

public class OpenLinkAction extends AxxAction implements CommonConstants {
    private static final long serialVersionUID = 9199308667051010064L;

    public OpenLinkAction() {
    	super("OpenLink", "$EXPLORE", null, "$EXPLORE_DESCR", null, "$EXPLORE_MNEMONIC");
    }
 
    @Override
	public AxxResult execute(AxxParam params) {        
		// The cast throws ClassCastException if the desktop window does not implement IOpenLinks.
		IOpenLinks openLinks = (IOpenLinks) appContext.getDesktopWindow();
		// The action reads its target from the shared context, not from params, so a caller must
		// store the address first.
		Address address = (Address) appContext.get("OPENLINK_ADDRESS");
		openLinks.openLink(address);
		return OK;
	}
}
