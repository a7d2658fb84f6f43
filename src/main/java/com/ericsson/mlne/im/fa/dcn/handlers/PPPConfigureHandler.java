/*
 * Adapts the PPP configuration form to IPv6 support: without it the PPP interface table drops its
 * IPv6-related and internal columns and gets a narrow fixed size; with it all columns stay and the
 * table is made wide. The form is stored first because both later steps read it.
 */
package com.ericsson.mlne.im.fa.dcn.handlers;

import com.ericsson.mlcraft.client.gui.forms.elements.FormElementResizeHelper;
import com.ericsson.mlne.utils.IPUtil;

import java.awt.Dimension;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.nodes.Table;

public class PPPConfigureHandler implements IFormHandler {

	private AxxFormModel formModel;
	private AxxFormContainer formContainer;

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
	}

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		initialParams(form);
		excludeRelatedColumnWhenNotSupportIPv6();
		resizeConfigurePppGroup();
	}

	private void initialParams(AxxFormContainer form) {
		formContainer = form;
		formModel = form.getModel();
	}

	private void excludeRelatedColumnWhenNotSupportIPv6() {
		if (!IPUtil.isIPv6Supported()) {
			Table pppInterfaceTable = (Table) formContainer.getModel().getNode("PPPInterfaceTable");
			pppInterfaceTable.setProperty("exclude",
					"Id,IsNumbered,Notifications_IPv4,Notifications_IPv6,IPAddress_IPv6,IPv6_MLPPP");

		}
	}
	
	private void resizeConfigurePppGroup() {
		// IPv6 support widens the table from 100 to 900 pixels to fit the extra columns, while the
		// height stays 150 either way; the support check is made again here rather than shared
		// with the exclude step.
		Dimension configurePppTableSize = IPUtil.isIPv6Supported() ? new Dimension(900, 150) : new Dimension(100, 150);
		final String CONFIGURE_PPP_TABLE = "DCN.PPPInterfaceTable";

		FormElementResizeHelper formElementResizeHelper = FormElementResizeHelper
				.constructFormElementResizeHelper(formContainer);
		formElementResizeHelper.setFixedFormElementSize(CONFIGURE_PPP_TABLE, configurePppTableSize);
	}
}
