package com.ericsson.mlcraft.fa.ethernet.handler;

import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPortFormHandler;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;

/**
 * This class is responsible for modifying the form WanInterfaceConfig before its load,
 * when automatic switch port assignment is supported.
 * 
 */
public class WanInterfaceConfigHandler implements IFormHandler {

	private IFormHandler ethernetSwitchPortFormHandler;

	/**
	 * Default constructor for this handler.
	 */
	public WanInterfaceConfigHandler() {
	}

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		
		// Without automatic switch port assignment this handler leaves the form untouched; the
		// delegate is created anew on each install and never uninstalled.
		if(EthernetUtil.isAutoSwPortAssignmentSupported()) {
			ethernetSwitchPortFormHandler = new EthernetSwitchPortFormHandler();
			ethernetSwitchPortFormHandler.installHandler(appContext, form);
		}	
	}

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
	}
}
