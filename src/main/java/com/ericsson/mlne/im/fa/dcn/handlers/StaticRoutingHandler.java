/*
 * Fixes the size of the static routing groups on its form; install stores the form and then
 * resizes, and uninstall does nothing.
 */
package com.ericsson.mlne.im.fa.dcn.handlers;

import com.ericsson.mlcraft.client.gui.forms.elements.FormElementResizeHelper;

import java.awt.Dimension;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;

public class StaticRoutingHandler implements IFormHandler {

	private AxxFormContainer form = null;

	@Override
	public void installHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		initialParams(form);
		resizeAllStaticRoutingGroups();
	}

	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {
	}

	private void initialParams(AxxFormContainer form) {
		this.form = form;
	}

	private void resizeAllStaticRoutingGroups() {
		// The combined, IPv4 and IPv6 groups all get the same 200 by 300 size; the strings are the
		// form element ids the helper resolves, so they must match the form definition.
		Dimension groupSize = new Dimension(200, 300);
		final String STATIC_ROUTING = "Static Routing";
		final String STATIC_ROUTING_IPV4 = "Static Routing IPv4";
		final String STATIC_ROUTING_IPV6 = "Static Routing IPv6";

		FormElementResizeHelper formElementResizeHelper = FormElementResizeHelper
				.constructFormElementResizeHelper(form);
		formElementResizeHelper.setFixedFormElementSize(STATIC_ROUTING,
				groupSize);
		formElementResizeHelper.setFixedFormElementSize(STATIC_ROUTING_IPV4,
				groupSize);
		formElementResizeHelper.setFixedFormElementSize(STATIC_ROUTING_IPV6,
				groupSize);
	}

}
