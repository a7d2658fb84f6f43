/*
 * Defines the Ethernet application context, whose initialize step registers the single action that
 * opens the Ethernet default view.
 */
package no.dravivio.client.appl.ethernet;

import no.dravivio.client.gui.ApplicationContext;

public class EthernetApplicationContext extends ApplicationContext {

	public EthernetApplicationContext() {
		super("Ethernet", null);
	}

	public void initialize() {
		add(new OpenEthernetDefaultViewAction());
	}
}
