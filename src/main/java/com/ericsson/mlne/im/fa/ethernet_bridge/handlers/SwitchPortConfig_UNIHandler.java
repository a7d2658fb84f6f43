/*
 * Adjusts the TunnelingMacDestAddressEditablePart field on the UNI switch port form. It narrows
 * the field's preferred width to 36 while keeping its height. It disables the field when the
 * feature named by the $GUEST_USER_FEATURE translation is enabled. Nothing is undone on uninstall.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import java.awt.Component;
import java.awt.Dimension;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;

public class SwitchPortConfig_UNIHandler implements IFormHandler  {


	@Override
	public void installHandler(ApplicationContext appContext,AxxFormContainer form) {
		AxxFormModel model = form.getModel();
		Component component = form.getComponent(model.getNode("TunnelingMacDestAddressEditablePart"));
		/*Set preferred width of the attribute to 36 */
		Dimension dim = component.getPreferredSize();
		dim.setSize(36,dim.getHeight());
		// Setting a preferred size fixes the width, so later layout passes use 36 instead of a
		// computed width.
		component.setPreferredSize(dim);
		
		// The feature name is looked up through translation, so the check follows whatever name
		// the translation resources give.
		String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
		if(MgtUtil.getInstance().isFeatureEnabled(viewUserFeature)) {
			/*Disable "TunnelingMacDestAddressEditablePart" for guest users*/
			component.setEnabled(false);
		}

	}
	
	@Override
	public void uninstallHandler(ApplicationContext appContext,AxxFormContainer form) {

	}
	
}
