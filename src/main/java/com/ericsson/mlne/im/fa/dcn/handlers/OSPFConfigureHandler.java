/*
 * Sets up the OSPF configuration form: fixes the size of the three OSPF area groups and then hides
 * related task links by running a CNX10DCNRelatedTaskHandler on the same form. The fields must be
 * set first because both later steps read them.
 */
package com.ericsson.mlne.im.fa.dcn.handlers;

import com.ericsson.mlcraft.client.gui.forms.elements.FormElementResizeHelper;

import java.awt.Dimension;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;

public class OSPFConfigureHandler implements IFormHandler {

	private AxxFormContainer form = null;
	private ApplicationContext appContext = null;

	@Override
	public void installHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		initialParams(appContext, form);
		resizeAllOspfAreaGroups();
		processRelatedTasks();
	}

	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {
	}

	private void initialParams(ApplicationContext appContext,
			AxxFormContainer form) {
		this.appContext = appContext;
		this.form = form;
	}

	private void resizeAllOspfAreaGroups() {
		// All three groups share this one 200 by 300 size; the names below are the form element
		// ids the helper looks up.
		Dimension groupSize = new Dimension(200, 300);
		final String OSPFV2_AREA = "OSPFv2_AREAS";
		final String OSPFV2_AREA_IPV4 = "OSPFv2_AREAS_IPv4";
		final String OSPFV3_AREA_IPV6 = "OSPFv3_AREAS_IPv6";

		FormElementResizeHelper formElementResizeHelper = FormElementResizeHelper
				.constructFormElementResizeHelper(form);
		formElementResizeHelper.setFixedFormElementSize(OSPFV2_AREA, groupSize);
		formElementResizeHelper.setFixedFormElementSize(OSPFV2_AREA_IPV4,
				groupSize);
		formElementResizeHelper.setFixedFormElementSize(OSPFV3_AREA_IPV6,
				groupSize);
	}

	private void processRelatedTasks() {
		// A fresh handler is created per install and not kept; it hides links once, at install
		// time.
		CNX10DCNRelatedTaskHandler relatedTaskHandler = new CNX10DCNRelatedTaskHandler();
		relatedTaskHandler.installHandler(appContext, form);
	}

}
