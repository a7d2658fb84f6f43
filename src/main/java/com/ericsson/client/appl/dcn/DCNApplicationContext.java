/*
 * Registers five actions under the application name DCN, in the order they are added in
 * initialize.
 */
package com.ericsson.client.appl.dcn;

import no.dravivio.client.gui.ApplicationContext;

public class DCNApplicationContext extends ApplicationContext {
	public DCNApplicationContext() {
		super("DCN", DCNApplicationContext.class);
	}

	@Override
	public void initialize() {
		add(new OpenLanDcnViewAction());
		add(new OpenLanDcnNewWinAction());
		add(new OpenDCNOverTrafficViewAction());
		add(new OpenLanDCNStatusViewAction());
		add(new OpenLocalAccessStatusViewAction());
	}
	
}
