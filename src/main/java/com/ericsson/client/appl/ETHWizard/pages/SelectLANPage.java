/*
 * Reuses the LAN wizard's LAN selection page with interface filtering off, reporting itself as not
 * Layer 1.
 */
package com.ericsson.client.appl.ETHWizard.pages;

public class SelectLANPage extends com.ericsson.client.appl.LANWizard.pages.SelectLANPage {
    @Override
    protected boolean isLANInterfaceFilteringNecessary() {
        return false;
    }

	@Override
    public boolean isLayer1() {
	    return false;
    }
}
