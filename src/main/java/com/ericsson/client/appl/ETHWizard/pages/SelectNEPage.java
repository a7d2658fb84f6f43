/*
 * Registers the Layer 2 wizard's NE selection page as plugin SELECTNE.
 */
package com.ericsson.client.appl.ETHWizard.pages;

import no.dravivio.common.annotations.PluginData;

@PluginData(id = "SELECTNE")
public class SelectNEPage extends com.ericsson.client.appl.ETHLayer2Wizard.pages.SelectNEPage {
}
