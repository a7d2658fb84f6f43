package com.ericsson.mlne.im.app.ltu.common;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;

/**
 * This class is responsible for modifying the layout of the
 * LTU155ConfigForm.
 * 
 */
public class LTU155ConfigFormHandler implements IFormHandler {

	/**
	 * Sets the APS or MSP caption of the protection links.
	 * 
	 * @param sourceContext
	 *            The application context
	 * @param formToInstallOn
	 *            The form that is created.
	 * 
	 */
	public void installHandler(ApplicationContext sourceContext,
			AxxFormContainer formToInstallOn) {

		AxxFormModel model = formToInstallOn.getModel();
		// The captions are chosen by the prefix of the object id string.
		String ltu155Oid = model.getMOID().getObjectId().toString();

		// getNode must find both nodes on a matching card, or setProperty throws
		// NullPointerException.
		AxxFormNode mspProectionCreateLink = model
				.getNode("MSPProtectionCreateLink");
		AxxFormNode mspProectionConfigLink = model
				.getNode("MSPProtectionConfigLink");
		// LTU 155e/o, LTU 155e and LTU2 155 use MSP captions.
		if (ltu155Oid.startsWith("LTU 155e/o") || ltu155Oid.startsWith("LTU 155e")|| ltu155Oid.startsWith("LTU2 155")) {
			mspProectionCreateLink.setProperty("text", "MSP Protection");
			mspProectionConfigLink.setProperty("text", "MSP Protection");
		}
		// LTU 155 ANSI uses APS captions.
		else if (ltu155Oid.startsWith("LTU 155 ANSI")) {
			mspProectionCreateLink.setProperty("text", "APS Protection");
			mspProectionConfigLink.setProperty("text", "APS Protection");
		}

	}

	/**
	 * Does nothing.
	 * 
	 * @param sourceContext
	 *            The application context
	 * @param formToInstallOn
	 *            The form that is created.
	 */
	public void uninstallHandler(ApplicationContext sourceContext,
			AxxFormContainer formToInstallOn) {

	}

}
