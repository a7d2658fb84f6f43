/*
 * The Layer 2 switch mode page registered as plugin SELECTSWMODE_L1 with that page id; it differs
 * from SelectSwitchModePage only in id and annotation.
 */
package com.ericsson.client.appl.ETHWizard.pages;

import no.dravivio.common.annotations.PluginData;

@PluginData(id = "SELECTSWMODE_L1")
public class SelectSwitchModePage4L1 extends com.ericsson.client.appl.ETHLayer2Wizard.pages.SelectSwitchModePage {
    public SelectSwitchModePage4L1() {
        super("SELECTSWMODE_L1", TITLE, DESCRIPTION, "VLAN.gif", "hw/VLAN.gif", "WIZ.L2.SelectSwitchMode", false, true);
    }
}
