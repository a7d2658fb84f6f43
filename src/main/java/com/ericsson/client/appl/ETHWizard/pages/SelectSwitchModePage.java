/*
 * Layer 2 switch mode page with page id SELECTSWMODE, VLAN icons and the Layer 2 help id.
 */
package com.ericsson.client.appl.ETHWizard.pages;

public class SelectSwitchModePage extends com.ericsson.client.appl.ETHLayer2Wizard.pages.SelectSwitchModePage {
    public SelectSwitchModePage() {
        super("SELECTSWMODE", TITLE, DESCRIPTION, "VLAN.gif", "hw/VLAN.gif", "WIZ.L2.SelectSwitchMode", false, true);
    }
}
