/*
 * Keeps the form's model when installed and builds a MOID of class EthernetThresholdAlarmsConfig
 * from the form MOID's object id and resource id; uninstalling does nothing.
 */
package com.ericsson.mlcraft.fa.ethernet.handler;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.mgt.MOID;

public class EthernetThresholdAlarmsConfigHandler implements IFormHandler {

	/**
	 * Assigned by installHandler; null until then.
	 */
	private AxxFormModel model;

	/**
	 * Default constructor for this handler.
	 */
	public EthernetThresholdAlarmsConfigHandler() {

	}

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {

		model = form.getModel();
		MOID m = model.getMOID();
		new MOID(
				"com.ericsson.mlne.im.fa.ethernet.EthernetThresholdAlarmsConfig",
				m.getObjectId().toString(), m.getResourceId());
	}

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
	}	

}
