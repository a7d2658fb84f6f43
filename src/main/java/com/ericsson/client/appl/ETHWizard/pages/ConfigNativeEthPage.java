/*
 * Uses the ETHLayer2Wizard native Ethernet page unchanged, registered as plugin CONFIGNATIVEETH.
 */
package com.ericsson.client.appl.ETHWizard.pages;

import no.dravivio.common.annotations.PluginData;

@PluginData(id = "CONFIGNATIVEETH")
public class ConfigNativeEthPage extends
        com.ericsson.client.appl.ETHLayer2Wizard.pages.ConfigNativeEthPage {
	
}
