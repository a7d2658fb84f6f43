/*
 * Reuses the AssignX1Page from the PDHWizard package in the layer 2 wizard: it reports itself as
 * not a layer 1 page and supplies its own large and small icons.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import javax.swing.Icon;

import no.dravivio.common.resource.ResourceService;

public class AssignX1Page extends com.ericsson.client.appl.PDHWizard.pages.AssignX1Page {

	@Override
	protected boolean isLayer1() {
		return false;
	}

	@Override
	public Icon getIcon() {
		return ResourceService.getInstance().getImage("64x64/PDH-IME.png");
	}

	@Override
	public Icon getSmallIcon() {
		return ResourceService.getInstance().getImage("16x16/PDH-IME.gif");
	}


}
