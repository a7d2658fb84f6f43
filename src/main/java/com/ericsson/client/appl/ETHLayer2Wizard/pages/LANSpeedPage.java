/*
 * Reuses the LAN wizard's speed page, reporting it as not a layer 1 page.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

public class LANSpeedPage extends com.ericsson.client.appl.LANWizard.pages.LANSpeedPage {

	@Override
	public boolean isLayer1() {
		return false;
	}
}
