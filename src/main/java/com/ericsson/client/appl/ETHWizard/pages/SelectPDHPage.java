/*
 * Registers the PDH wizard's PDH selection page as plugin SELECTPDH.
 */
package com.ericsson.client.appl.ETHWizard.pages;

import no.dravivio.common.annotations.PluginData;

@PluginData(id = "SELECTPDH")
public class SelectPDHPage extends com.ericsson.client.appl.PDHWizard.pages.SelectPDHPage {
}
