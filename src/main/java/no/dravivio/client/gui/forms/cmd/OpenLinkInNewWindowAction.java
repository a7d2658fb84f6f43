/*
 * Opens the address stored under the "OPENLINK_ADDRESS" key of the application context in a new
 * window, through the desktop window's IOpenLinks interface. It matches the plain open-link action
 * except for the call made on the window.
 */
package no.dravivio.client.gui.forms.cmd;

import no.dravivio.client.gui.IOpenLinks;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.lang.CommonConstants;

public class OpenLinkInNewWindowAction extends AxxAction implements CommonConstants {
	private static final long serialVersionUID = -1852300222292089514L;

	public OpenLinkInNewWindowAction() {
    	super("OpenLinkInNewWindow", "$OPEN_IN_NEW_WINDOW", null, "$OPEN_IN_NEW_WINDOW_DESCR", null, "$OPEN_IN_NEW_WINDOW_MNEMONIC");
    }
 
    @Override
	public AxxResult execute(AxxParam params) {        
		// The cast throws ClassCastException if the desktop window does not implement IOpenLinks.
		IOpenLinks openLinks = (IOpenLinks) appContext.getDesktopWindow();
		// The params argument is ignored; the address must already be stored in the context under
		// this key.
		Address address = (Address) appContext.get("OPENLINK_ADDRESS");
		openLinks.openLinkInNewWindow(address);
		return OK;
	}
}
