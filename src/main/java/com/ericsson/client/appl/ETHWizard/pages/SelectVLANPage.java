/*
 * Registers the Layer 2 wizard's VLAN selection page as plugin SELECTVLAN.
 */
package com.ericsson.client.appl.ETHWizard.pages;

import no.dravivio.common.annotations.PluginData;

@PluginData(id = "SELECTVLAN")
public class SelectVLANPage extends com.ericsson.client.appl.ETHLayer2Wizard.pages.SelectVLANPage {
}
