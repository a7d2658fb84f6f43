/*
 * Registers the Ethernet application's seven open-view actions with the base context when
 * initialize runs; the constructor passes only the name and a null second argument.
 */
package no.dravivio.client.appl.ethernet;

import no.dravivio.client.gui.ApplicationContext;

public class EthernetApplicationContext extends ApplicationContext {
	public EthernetApplicationContext() {
		super("Ethernet", null);
	}

	public void initialize() {
		add(new OpenEthernetDefaultViewAction());
		add(new OpenEplServiceAction());
		add(new OpenEthernetSwitchAction());
		add(new OpenLanInterfacesAction());
		add(new OpenWanInterfacesAction());
		add(new OpenWanInterfaceAction());
		add(new OpenLanInterfaceAction());
	}
}
