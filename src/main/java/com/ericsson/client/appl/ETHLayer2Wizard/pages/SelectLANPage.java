/*
 * Reuses the LAN wizard's LAN selection page with interface filtering disabled and layer-1
 * reporting false.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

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
