package com.ericsson.mlcraft.fa.ethernet.handler;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;

public class EthernetPMViewFormHandler implements IFormHandler {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		
		AxxFormModel formModel = form.getModel();
		boolean isControlUser = isAuthorized();
		
		// Both groups must exist in the form, or getNode returning null makes this throw during
		// install.
		formModel.getNode("loadButtonsGroup").setProperty("enabled", isControlUser);
		formModel.getNode("clearButtonsGroup").setProperty("enabled", isControlUser);
	} 

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
	}
	
	/**
	 * Checks if guest user is authorized as "Control" level user.
	 * 
	 * @return true if the user has control level user permissions, otherwise false.
	 */
	private boolean isAuthorized() {
		
		String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
		// A user counts as control level only when the guest feature is off; the feature name
		// comes from the translation table, not from a constant.
		return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
	}
}
