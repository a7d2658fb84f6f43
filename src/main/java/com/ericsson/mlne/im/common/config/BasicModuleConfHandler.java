/*
 * Changes the basic configuration form when it is installed: for MOs whose class name contains
 * "MMU", the TrafficType node is shown only when the TrafficType attribute is not 0. The match is
 * a case-sensitive substring test. If the attribute is missing, nothing happens; other read errors
 * are logged. In both cases the node keeps its existing visibility. Uninstalling does nothing.
 */
package com.ericsson.mlne.im.common.config;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.MOID;

/**
 * Handler to customize basic cfg form for some specified module.
 * 
 * On MMU modules the TrafficType node is hidden when the traffic type is unknown.
 * 
 */
public class BasicModuleConfHandler implements IFormHandler {

	private static final int TRAFFIC_TYPE_UNKNOWN = 0;

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		AxxFormModel formModel = form.getModel();
		handleAttrTrafficTypeOnMMU(formModel);
	}

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
	}

	private void handleAttrTrafficTypeOnMMU(AxxFormModel formModel) {
		MOID moidOnForm = formModel.getMOID();
		AxxFormNode trafficTypeNode = formModel.getNode("TrafficType");
		if (moidOnForm.getClassname().contains("MMU")) {
			try {
				AxxEnum trafficType = (AxxEnum) MgtUtil.getInstance().getAttribute(moidOnForm, "TrafficType");
				// A value of 0 hides the node; any other value, for example 1, shows it.
				boolean isVisible = trafficType.value() != TRAFFIC_TYPE_UNKNOWN;
				trafficTypeNode.setProperty("visible", isVisible);
			}
			catch (AttributeNotFoundException ex) {
				// Modules without a TrafficType attribute are ignored.
			}
			catch (Exception e) {
				Logger.getLogger().error("Exception when get TrafficType.", e);
			}
		}
	}
}
